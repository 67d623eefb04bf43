package com.teltavik.account.inner.beans;

/**
 * The server's success answer to one request; it carries nothing.
 */
public class FeedbackResult {
}
