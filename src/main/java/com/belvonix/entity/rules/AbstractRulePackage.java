package com.belvonix.entity.rules;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Base entity of rule packages, keyed by name and belonging to one rule base; RulePackageQuery
 * lists it.
 */
@Entity
public abstract class AbstractRulePackage implements Serializable {

    @Id
    private String name;

    @ManyToOne
    private RuleBase rulebase;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RuleBase getRulebase() {
        return rulebase;
    }

    public void setRulebase(RuleBase rulebase) {
        this.rulebase = rulebase;
    }

}
