package com.bradetec.mf.common.view;

import java.io.Serializable;

/**
 * Changes to the view of the Domain Content Storage.
 */
public interface IDeltaView extends Serializable
{
}
