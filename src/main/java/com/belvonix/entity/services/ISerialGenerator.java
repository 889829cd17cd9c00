/*
 * Supplies the counter's prefix key and the text format for each issued serial value.
 */
package com.belvonix.entity.services;

import java.io.Serializable;

public interface ISerialGenerator extends Serializable{
    public String getPrefix();
    public String getFormatted(long value);
}
