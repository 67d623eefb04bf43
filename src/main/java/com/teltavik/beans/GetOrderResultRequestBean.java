package com.teltavik.beans;

import java.io.Serializable;

public class GetOrderResultRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
