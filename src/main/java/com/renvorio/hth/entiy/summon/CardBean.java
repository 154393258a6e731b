/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.renvorio.hth.entiy.summon;

import java.io.Serializable;

public class CardBean implements Serializable {
}
