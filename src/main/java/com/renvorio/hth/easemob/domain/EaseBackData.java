package com.renvorio.hth.easemob.domain;

import java.io.Serializable;

public class EaseBackData implements Serializable {
}
