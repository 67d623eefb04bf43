/*
 * Declares nothing beyond being Serializable: no fields, no methods.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class PlainBeanC implements Serializable {
}
