package com.tortaren.client.util.cbagent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Method returns a jboolean
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CBAgentBooleanReference {
}
