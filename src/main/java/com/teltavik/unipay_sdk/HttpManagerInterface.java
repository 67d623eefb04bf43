package com.teltavik.unipay_sdk;

/**
 * The answer to a pay server call: result 1 for success, 2 for failure (other values for the
 * order check), with a message.
 */
public interface HttpManagerInterface {

    void onResult(int result, String message);
}
