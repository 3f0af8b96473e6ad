/*
 * Runs a background Work job on a plain object whose class has two methods of the same name. It
 * checks that the job calls the overload whose parameter count matches the arguments, ends as
 * "Completed" and keeps that overload's return value. The job's status row is deleted through the
 * registry's work-status DAO afterwards.
 */
package com.ralnetia.eas.server.fireforget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.testsupport.TestRepository;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A background job runs the overload of its method that takes its arguments. */
class WorkTest {

    /** Two overloads of one name, as DatabaseLogic.copy has. */
    public static class Target {
        public String copy(String a) { return "one"; }
        /**
         * For arguments "a" and "b" this returns "two:ab", which can only come from this overload;
         * the one-argument overload always returns "one".
         */
        public String copy(String a, String b) { return "two:" + a + b; }
    }

    @BeforeAll
    static void repository() throws Exception {
        // The job's status is kept in the repository, as the cleanup at the end shows, so the
        // repository is made ready once before the test.
        TestRepository.prepare();
    }

    @Test
    void theOverloadWithTheArgumentCountIsRun() throws Exception {
        Work w = new Work();
        w.setUserID("workuser");
        w.setActionName("overload");
        w.setObject(new Target());
        w.setMethodName("copy");
        w.setArguments(new Object[] { "a", "b" });
        assertTrue(w.doWork());
        assertEquals("Completed", w.getStatus());
        assertEquals("two:ab", w.getResult());
        // Removes the status row recorded under the job's object ID, so repeated runs leave no
        // rows behind.
        RegistryDAOFactory.createFactory().createWorkStatusDAO().deleteWorkStatus(w.getObjectID());
    }
}
