package com.belvonix.entity.rules;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A rule base, keyed by its name; rule packages point at it.
 */
@Entity
public class RuleBase implements Serializable {

    @Id
    private String name;

    public RuleBase() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
