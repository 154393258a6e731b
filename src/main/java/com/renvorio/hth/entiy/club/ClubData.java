package com.renvorio.hth.entiy.club;

import java.io.Serializable;

public class ClubData implements Serializable {
}
