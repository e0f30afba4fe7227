package com.tortaren.client.util.cbagent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Method returns an array of bytes
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CBAgentByteArrayReference {
}
