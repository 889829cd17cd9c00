/*
 * Checks, through the service bean looked up in an embedded EJB container, that a rule package
 * query narrowed by a rule base name returns just that base's packages. Two rule bases are stored
 * first and handed to store, so every package refers to a persisted base. names gathers the
 * returned package names into a sorted set, so the assertions ignore row order.
 */
package com.belvonix.entity.rules;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.embeddable.EJBContainer;

import org.junit.Test;

import com.belvonix.entity.services.IEntityService;

/**
 * Rule packages of one rule base, through the bean deployed in the embedded container.
 */
public class RulePackageQueryTest {

    private static void store(IEntityService service, RuleBase base, String... packageNames) {
        for (String name : packageNames) {
            RulePackage rulePackage = new RulePackage();
            rulePackage.setName(name);
            rulePackage.setRulebase(base);
            service.createEntity(rulePackage);
        }
    }

    private static RuleBase ruleBase(IEntityService service, String name) {
        RuleBase base = new RuleBase();
        base.setName(name);
        // The packages are linked to the entity that createEntity returns, not to the local
        // object.
        return (RuleBase) service.createEntity(base);
    }

    private static Set<String> names(List packages) {
        Set<String> names = new TreeSet<String>();
        for (Object rulePackage : packages) {
            // getList yields a raw list, so each row is cast to the base entity type to read its
            // name.
            names.add(((AbstractRulePackage) rulePackage).getName());
        }
        return names;
    }

    @Test
    public void listsOnlyThePackagesOfTheNamedRuleBase() throws Exception {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            IEntityService service = (IEntityService) container.getContext()
                    .lookup("java:global/entity-services/" + IEntityService.SERVICE_NAME);
            store(service, ruleBase(service, "pricing"), "discounts", "taxes");
            store(service, ruleBase(service, "routing"), "regions");

            RulePackageQuery query = new RulePackageQuery();
            query.setRuleBaseName("pricing");
            assertEquals(Set.of("discounts", "taxes"), names(service.getList(query)));
            query.setRuleBaseName("routing");
            assertEquals(Set.of("regions"), names(service.getList(query)));
            // An empty name is expected to drop the rule base condition, so the packages of both
            // bases come back.
            query.setRuleBaseName("");
            assertEquals(Set.of("discounts", "regions", "taxes"), names(service.getList(query)));
        } finally {
            container.close();
        }
    }
}
