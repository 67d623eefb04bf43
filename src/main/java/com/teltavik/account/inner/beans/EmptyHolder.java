package com.teltavik.account.inner.beans;

/**
 * 一个表示空的类型。
 */
public class EmptyHolder {
}
