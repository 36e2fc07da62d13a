package com.nornetec.arielle.model.testdb;

import com.nornetec.arielle.model.testdb.json.TestDbBmTestFamily;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.google.common.collect.ImmutableList;

/**
 * Source of test database data. TestDb creates a loader through its no-argument constructor and
 * reads from it the families it loads and the result type groups they name.
 */
public abstract class AbstractTestDbLoader {

    /**
     * The tests of a family and the ids of the result type resources to read for it.
     */
    protected abstract TestDbBmTestFamily readFamilyDataFromResource(BenchmarkTestFamily family);

    /**
     * The result type groups of one resource id, or null for an unknown id.
     */
    protected abstract ImmutableList<TestDbResultTypeGroup> getResultTypeDataFromResource(String resultTypeGroupResourceId);
}
