package com.renvorio.hth.entiy.dynamic;

import java.io.Serializable;

public class DynamicData implements Serializable {
}
