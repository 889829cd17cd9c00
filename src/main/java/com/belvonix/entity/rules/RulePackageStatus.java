/*
 * Lifecycle states a rule package moves through, from new to superseded.
 */
package com.belvonix.entity.rules;

public enum RulePackageStatus {
    NEW, DEPLOYED,SUPERSEDED
}
