package com.renvorio.hth.entiy.club;

import java.io.Serializable;

public class GiftTemplateData implements Serializable {
}
