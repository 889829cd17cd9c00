package com.belvonix.entity.services;

import javax.ejb.embeddable.EJBContainer;

/**
 * The module's start: deploys the bean in the embedded container, calls test and prints the next
 * serial for each prefix given as an argument.
 */
public class EntityServiceExample {

    public static void main(String[] args) throws Exception {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            IEntityService service = (IEntityService) container.getContext()
                    .lookup("java:global/entity-services/" + IEntityService.SERVICE_NAME);
            service.test("hello from the example");
            for (String prefix : args) {
                BasicSerialGenerator scheme = new BasicSerialGenerator();
                scheme.setPrefix(prefix);
                System.out.println(service.getNextSerial(scheme));
            }
        } finally {
            container.close();
        }
    }
}
