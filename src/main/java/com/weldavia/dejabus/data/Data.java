package com.weldavia.dejabus.data;

/**
 * Result of a web-service call (see BaseWS); each service returns its own subclass.
 */
public abstract class Data {
}
