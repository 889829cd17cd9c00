/*
 * Exercises the entity service bean the way a caller would, through one embedded container that is
 * started before all tests and closed after them. Tests create SerialGenerator counters keyed by
 * prefix and then check find, update, remove, paged and single-result queries, serial issuing and
 * the diagnostic test call. The container and its data are shared by every test, so each test uses
 * its own prefixes and rows left by one test do not change another test's results.
 */
package com.belvonix.entity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service calls through the bean deployed in the embedded container, as a caller uses it.
 */
public class EntityServiceTest {

    private static EJBContainer container;
    private static IEntityService service;

    @BeforeClass
    public static void start() throws Exception {
        container = EJBContainer.createEJBContainer();
        service = (IEntityService) container.getContext()
                .lookup("java:global/entity-services/" + IEntityService.SERVICE_NAME);
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    private static BasicSerialGenerator scheme(String prefix) {
        BasicSerialGenerator scheme = new BasicSerialGenerator();
        scheme.setPrefix(prefix);
        return scheme;
    }

    private static SerialGenerator counter(String prefix) {
        // A counter built from a scheme alone is expected to start at serial 1, as
        // createdEntityIsFoundById asserts.
        return (SerialGenerator) service.createEntity(new SerialGenerator(scheme(prefix)));
    }

    /** Counters whose prefix is like the given pattern, ordered by prefix. */
    private static EntityQuery byPrefix(final String pattern) {
        EntityQuery query = new EntityQuery() {
            @Override
            public void setQuery(Query qry) {
                // The prefix parameter is bound only after the superclass has handled the query,
                // using the pattern captured from byPrefix's argument.
                super.setQuery(qry);
                qry.setParameter("prefix", pattern);
            }
        };
        // Ordering by prefix keeps the paging and list assertions deterministic.
        query.setEjbql("SELECT o FROM SerialGenerator o WHERE o.prefix LIKE :prefix ORDER BY o.prefix");
        return query;
    }

    private static List<String> prefixes(List rows) {
        List<String> prefixes = new ArrayList<String>();
        for (Object row : rows) {
            prefixes.add(((SerialGenerator) row).getPrefix());
        }
        return prefixes;
    }

    @Test
    public void createdEntityIsFoundById() {
        counter("CREATED");
        SerialGenerator found = (SerialGenerator) service.findEntity(SerialGenerator.class, "CREATED");
        assertEquals("CREATED", found.getPrefix());
        assertEquals(Long.valueOf(1), found.getSerial());
    }

    @Test
    public void updatedEntityIsReadBack() {
        SerialGenerator counter = counter("UPDATED");
        counter.setSerial(Long.valueOf(7));
        service.updateEntity(counter);
        assertEquals(Long.valueOf(7),
                ((SerialGenerator) service.findEntity(SerialGenerator.class, "UPDATED")).getSerial());
    }

    @Test
    public void removedEntityIsGone() {
        counter("REMOVED");
        service.removeEntity(SerialGenerator.class, "REMOVED");
        assertNull(service.findEntity(SerialGenerator.class, "REMOVED"));
    }

    @Test
    public void unknownIdIsNotFound() {
        assertNull(service.findEntity(SerialGenerator.class, "UNKNOWN"));
    }

    @Test
    public void listIsPagedFromStartRowInRowSize() {
        counter("PAGE-A");
        counter("PAGE-B");
        counter("PAGE-C");
        EntityQuery query = byPrefix("PAGE-%");
        // With a row size of 2, the first page holds PAGE-A and PAGE-B. A start row of 2 then
        // skips those two and leaves PAGE-C.
        query.setRowSize(2);
        assertEquals(List.of("PAGE-A", "PAGE-B"), prefixes(service.getList(query)));
        query.setStartRow(2);
        assertEquals(List.of("PAGE-C"), prefixes(service.getList(query)));
        query.setStartRow(0);
        // A row size of 0 is expected to lift the limit, so all three counters come back.
        query.setRowSize(0);
        assertEquals(List.of("PAGE-A", "PAGE-B", "PAGE-C"), prefixes(service.getList(query)));

        query.setDefaultRowSize(1);
        query.setStartRow(1);
        // reset is expected to put the start row back to 0 and the row size back to the default of
        // 1, so only PAGE-A is returned.
        query.reset();
        assertEquals(List.of("PAGE-A"), prefixes(service.getList(query)));
    }

    @Test
    public void singleResultIsTheOneMatch() {
        counter("SINGLE");
        assertEquals("SINGLE", ((SerialGenerator) service.getSingleResult(byPrefix("SINGLE"))).getPrefix());
        // The container wraps the NoResultException thrown for a query with no match in an
        // EJBException, so the test inspects the cause.
        try {
            service.getSingleResult(byPrefix("NO-MATCH"));
            fail("a query that matches nothing must fail");
        } catch (EJBException e) {
            assertTrue(e.getCause() instanceof NoResultException);
        }
    }

    @Test
    public void nextSerialCountsEachPrefix() throws InterruptedException {
        // Each prefix counts on its own, and the number follows a hyphen, zero-padded to eight
        // digits.
        assertEquals("INV-00000001", service.getNextSerial(scheme("INV")));
        assertEquals("INV-00000002", service.getNextSerial(scheme("INV")));
        assertEquals("PO-00000001", service.getNextSerial(scheme("PO")));
        assertEquals(Long.valueOf(2),
                ((SerialGenerator) service.findEntity(SerialGenerator.class, "INV")).getSerial());

        // A stored serial of 41 makes the next one 42. The number length of 1 is shorter than
        // those two digits, and the test expects the full number to be kept.
        SerialGenerator counter = new SerialGenerator(scheme("LONG"));
        counter.setSerial(Long.valueOf(41));
        service.createEntity(counter);
        BasicSerialGenerator shortScheme = scheme("LONG");
        shortScheme.setNumLength(1);
        assertEquals("LONG-42", service.getNextSerial(shortScheme));

        counter("SAME");
        // Forty calls from four threads on one counter must give forty distinct serials and leave
        // the stored value at 1 + 40 = 41. Two calls that read the same value would break both
        // checks.
        Set<String> issued = ConcurrentHashMap.newKeySet();
        ExecutorService callers = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 40; i++) {
            callers.execute(() -> issued.add(service.getNextSerial(scheme("SAME"))));
        }
        callers.shutdown();
        assertTrue(callers.awaitTermination(1, TimeUnit.MINUTES));
        assertEquals(40, issued.size());
        assertEquals(Long.valueOf(41),
                ((SerialGenerator) service.findEntity(SerialGenerator.class, "SAME")).getSerial());
    }

    @Test
    public void testPrintsMessageAndCallerPrincipal() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a failing call cannot
        // leave later output going into the buffer.
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            service.test("ping");
        } finally {
            System.setOut(console);
        }
        String printed = out.toString();
        assertTrue(printed, printed.contains("You have successfully sent ping"));
        // The negative lookahead rejects a literal null, so both lines must report an actual
        // value.
        assertTrue(printed, printed.matches("(?s).*Session Context is (?!null)\\S+.*"));
        assertTrue(printed, printed.matches("(?s).*User prinicpal is (?!null)\\S+.*"));
    }
}
