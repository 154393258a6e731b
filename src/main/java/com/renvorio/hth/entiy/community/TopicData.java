package com.renvorio.hth.entiy.community;

import java.io.Serializable;

public class TopicData implements Serializable {
}
