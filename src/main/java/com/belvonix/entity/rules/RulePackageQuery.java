/*
 * Restricts the generic rule-package listing to one rule base. getFilter adds a named-parameter
 * condition when a rule base name is set, and setQuery binds that parameter after the base class
 * applies paging.
 */
package com.belvonix.entity.rules;

import com.belvonix.entity.services.EntityQuery;

import javax.persistence.Query;

public class RulePackageQuery extends EntityQuery{
    private String ruleBaseName;

    public RulePackageQuery() {
    }

    @Override
    public String getEjbql() {
        return "SELECT a FROM AbstractRulePackage a";
    }

    public String getRuleBaseName() {
        return ruleBaseName;
    }

    public void setRuleBaseName(String ruleBaseName) {
        this.ruleBaseName = ruleBaseName;
    }

    @Override
    public String getFilter() {
        // Cleared on every call so repeated calls do not pile up duplicate conditions.
        conditions.clear();
        if(getRuleBaseName()!=null && getRuleBaseName().length()>0)conditions.add(" a.rulebase.name = :rulebasename");
        return super.getFilter();
    }

    @Override
    public void setQuery(Query query) {
        super.setQuery(query);
        if(getRuleBaseName()!=null && getRuleBaseName().length()>0)query.setParameter("rulebasename", getRuleBaseName());
    }



}
