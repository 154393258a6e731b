package com.renvorio.hth.entiy;

import java.io.Serializable;

public class CityData implements Serializable {
}
