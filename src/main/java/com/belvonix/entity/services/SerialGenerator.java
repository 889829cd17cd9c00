/*
 * Persistent counter row in table sys_gen, one per prefix, holding the last serial issued.
 * getNextSerial reads the row through the named query, increments it and merges it, or creates it
 * starting at 1.
 */
package com.belvonix.entity.services;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "sys_gen")
@NamedQuery(name=SerialGenerator.FIND_SERIAL, query="SELECT o FROM SerialGenerator o WHERE o.id=?1")
public class SerialGenerator implements Serializable {
   /**
    * Query name used by getNextSerial, which sets positional parameter 1 to the scheme's prefix.
    */
   @Transient
   public static final String FIND_SERIAL="find_serial_generator";


    @Id
    @Column(length=50)
    private String prefix;

    private Long serial;

    public SerialGenerator() {
    }

    public SerialGenerator(ISerialGenerator scheme) {
        this.prefix = scheme.getPrefix();
        this.serial = new Long(1);
    }

    public String getPrefix() {
        return prefix;
    }



    public Long getSerial() {
        return serial;
    }

    public void setSerial(Long serial) {
        this.serial = serial;
    }



}
