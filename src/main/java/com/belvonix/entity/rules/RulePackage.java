package com.belvonix.entity.rules;

import javax.persistence.Entity;

/**
 * The rule package the module stores.
 */
@Entity
public class RulePackage extends AbstractRulePackage {

    public RulePackage() {
    }

}
