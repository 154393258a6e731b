package com.renvorio.hth.entiy.my;

import java.io.Serializable;

public class LabelData implements Serializable {
}
