package com.renvorio.hth.event;

public class LocationEvent {
}
