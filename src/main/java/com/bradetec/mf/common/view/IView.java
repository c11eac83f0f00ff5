package com.bradetec.mf.common.view;

import java.io.Serializable;

/**
 * The view of the Domain Content Storage.
 */
public interface IView extends Serializable
{
}
