/*
 * Common Serializable superclass for the entities. It declares nothing besides its own
 * serialVersionUID.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
