package com.renvorio.hth.event;

/**
 * A photo was deleted from the user's album.
 */
public class RemovePhotoEvent {
}
