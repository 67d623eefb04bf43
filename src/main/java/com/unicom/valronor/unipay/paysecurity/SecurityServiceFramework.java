package com.unicom.valronor.unipay.paysecurity;

import com.valronor.paysecurity.LocalSecurityService;

/**
 * The security service a game declares in its manifest under this name, with the action
 * {@code <package>.unicom.valronor.unipay.securityserviceframework}: the push service.
 */
public class SecurityServiceFramework extends LocalSecurityService {
}
