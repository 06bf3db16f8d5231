package com.fennelin.device;

// The various ways a report can be triggered
public enum TriggerType {
	START,
	NUMBER,
	INTERVAL,
	WIFI;
}
