/*
 * Reads stored benchmark results and derives views over them: overall-score formatters cached per
 * test, score caps read from integer resources, groups of linked runs, and best scores per
 * category. The constructor builds the result service for the current product and converts legacy
 * databases before any caller can reach the service. Linked-run id lists are kept in preferences
 * and read back to group database entries. The best-score and user-result queries load all results
 * inside an RxJava Single only when it is subscribed, then filter them.
 */
package com.nornetec.flamenco.controller.results;

import android.content.Context;
import android.content.res.Resources;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.providers.ProductVersionProvider;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsController {

    /**
     * Categories for which getBestUserScores reports a best result: the overall score and the
     * graphics and physics sub-scores.
     */
    public enum ResultTypeForPerformance {
        OVERALL, GRAPHICS, PHYSICS
    }

    /**
     * Appended to a test's Java constant name to form the integer resource name that
     * getScoreCapForTest looks up.
     */
    private static final String SCORE_CAP_TAG = "_score_cap";

    /**
     * Filled lazily by getFormatterForOverallResultInTest. A test with no overall-level result
     * type is never stored, so TestDb is queried again on each call for it.
     */
    private final HashMap<TestAndPresetType, ResultFormatterLocal> formatterCache =
            new HashMap<>();
    private final ResultService resultService;
    private final TotalBatteryBenchmarkProcessor totalBatteryBenchmarkProcessor;

    public ResultsController(Context context, ProductVersionProvider productVersionProvider,
            TotalBatteryBenchmarkProcessor totalBatteryBenchmarkProcessor,
            MyDeviceInfo myDeviceInfo) {
        Product product = productVersionProvider.getArielleProductVersionKey().getProduct();
        resultService = new ResultServiceImpl(context, product);
        // Runs in the constructor, so conversion has finished before getResultService can hand the
        // service to any caller.
        resultService.convertLegacyDatabases(myDeviceInfo);
        this.totalBatteryBenchmarkProcessor = totalBatteryBenchmarkProcessor;
    }

    public ResultService getResultService() {
        return resultService;
    }

    public TotalBatteryBenchmarkProcessor getTotalBatteryBenchmarkProcessor() {
        return totalBatteryBenchmarkProcessor;
    }

    /**
     * Find the correct formatter used to format scores for a test.
     *
     * @param presetType whose result formatter is needed
     * @return result formatter or null if one is not found
     */
    public ResultFormatterLocal getFormatterForOverallResultInTest(TestAndPresetType presetType) {
        // A cache hit returns at once. On a miss the formatter of the test's OVERALL-level result
        // type is cached and returned.
        ResultFormatterLocal resultFormatterLocal = formatterCache.get(presetType);
        if (resultFormatterLocal == null) {
            ResultType mostImportantResultType =
                    TestDb.findResultTypeByTestAndLevel(presetType, ResultLevelType.OVERALL);
            if (mostImportantResultType == null) {
                return null;
            } else {
                resultFormatterLocal = mostImportantResultType.getFormatterLocal();
                formatterCache.put(presetType, resultFormatterLocal);
            }
        }
        return resultFormatterLocal;
    }

    /**
     * Get score cap for test, as defined in resource files (test_name_score_cap).
     *
     * @param presetType whose score cap we need
     * @return score cap or zero if one is not defined
     */
    public int getScoreCapForTest(TestAndPresetType presetType) {
        return getScoreCapForTest(presetType.getJavaConstantName());
    }

    /**
     * See {@link ResultsController#getScoreCapForTest(TestAndPresetType)} using string with test
     * name constant
     *
     * @param testName name constant
     * @return score cap or zero if one is not defined
     */
    public int getScoreCapForTest(String testName) {
        if (StringUtils.isEmptyOrNull(testName)) {
            return 0;
        }

        BaseApplication app = BaseApplication.get();
        Resources res = app.getResources();

        // getIdentifier returns 0 when no integer resource has that name, so the id check below
        // makes an undefined cap come out as 0. For a constant name X the looked-up resource is
        // X_score_cap.
        final int id = res.getIdentifier(testName + SCORE_CAP_TAG, "integer", app.getPackageName());
        if (id > 0) {
            return res.getInteger(id);
        }

        return 0;
    }

    /**
     * Saves the run ids linked under the given key in preferences. aggregateLinkedUserResults
     * reads all such lists back through getAllLinkedResultIds.
     */
    public void updateLinkedResultIds(String id, ArrayList<Long> list) {
        PrefsUtils.setLinkedRunIds(id, list);
    }

    public List<List<Long>> getAllLinkedResultIds() {
        return PrefsUtils.getAllLinkedRunsIds();
    }

    /**
     * Each entry not yet placed starts a group made of every input entry whose id is in the same
     * stored linked-id list, or of itself alone if it is in none. Ids in a stored list that are
     * not among the inputs are left out. Example: entries 1, 2, 3 with stored list [1, 3] give
     * groups [1, 3] and [2]. Each group is finally sorted oldest first by UTC date.
     */
    public List<List<BenchmarkResultDbEntry>> aggregateLinkedUserResults(
            List<BenchmarkResultDbEntry> unlinkedResult) {

        List<Long> linkedEntries = new ArrayList<>();
        List<List<Long>> allLinkedRunsIds = Flamenco.resultsCtrl().getAllLinkedResultIds();
        List<List<BenchmarkResultDbEntry>> resultResultLists = new ArrayList<>();

        for (BenchmarkResultDbEntry dbEntry : unlinkedResult) {
            // Entries already pulled into an earlier group do not start a group of their own.
            if (linkedEntries.contains(dbEntry.getId())) {
                continue;
            }

            // Uses the first stored list that contains this id, or a one-element list of the id.
            List<Long> linkedIds = findLinkedIds(dbEntry, allLinkedRunsIds);
            List<BenchmarkResultDbEntry> linkedEntryList = new ArrayList<>();
            for (BenchmarkResultDbEntry entry : unlinkedResult) {
                if (linkedIds.contains(entry.getId())) {
                    linkedEntries.add(entry.getId());
                    linkedEntryList.add(entry);
                }
            }
            resultResultLists.add(linkedEntryList);

        }

        for (List<BenchmarkResultDbEntry> dbEntries : resultResultLists) {
            Collections.sort(dbEntries,
                    (o1, o2) -> o1.getUtcDate().compareTo(o2.getUtcDate()));
        }

        return resultResultLists;
    }

    /**
     * Scans the stored lists in order and returns the first one holding the entry's id. When none
     * holds it, it returns an immutable singleton of that id, so the entry still forms its own
     * group.
     */
    private List<Long> findLinkedIds(BenchmarkResultDbEntry dbEntry,
            List<List<Long>> allLinkedRunsIds) {
        for (List<Long> l : allLinkedRunsIds) {
            if (l.contains(dbEntry.getId())) {
                return l;
            }
        }
        return Collections.singletonList(dbEntry.getId());
    }

    /**
     * Loads every stored result on subscription and keeps those for the given test. It then
     * re-sorts the same list three times and takes index 0 after each sort: by overall score, by
     * graphics sub-score, and by physics sub-score. The three picks may be the same result. When
     * nothing matches, the map is empty instead of signalling an error.
     */
    public Single<Map<ResultTypeForPerformance, ResultJson>> getBestUserScores(
            TestAndPresetType presetType) {
        return Single
                .fromCallable(() -> Flamenco.resultsCtrl().getResultService().getResults())
                .flatMapObservable(Observable::fromIterable)
                .filter(bm -> bm.getResult() != null && presetType
                        .equals(bm.getResult().getTestAndPresetType())).toList().map(entries -> {
                    Map<ResultTypeForPerformance, ResultJson> results = new HashMap<>();
                    if (entries.isEmpty()) {
                        return results;
                    }

                    // The comparator compares o2 against o1, so the order is descending and index
                    // 0 holds the highest overall score.
                    Collections.sort(entries, (o1, o2) ->
                            Integer.compare(o2.getResult().getOverallScore(),
                                    o1.getResult().getOverallScore()));
                    results.put(ResultTypeForPerformance.OVERALL, entries.get(0).getResult());

                    sortScoresForSubscoreBaseType(entries, ResultBaseType.GRAPHICS_SCORE);
                    results.put(ResultTypeForPerformance.GRAPHICS, entries.get(0).getResult());

                    sortScoresForSubscoreBaseType(entries, ResultBaseType.PHYSICS_SCORE);
                    results.put(ResultTypeForPerformance.PHYSICS, entries.get(0).getResult());

                    return results;
                });
    }

    /**
     * Emits the results of all stored entries in the service's order, skipping entries whose
     * result is null.
     */
    public Single<List<ResultJson>> getUserResults() {
        return Single
                .fromCallable(() -> Flamenco.resultsCtrl().getResultService().getResults())
                .flatMapObservable(Observable::fromIterable).filter(bm -> bm.getResult() != null)
                .map(BenchmarkResultDbEntry::getResult)
                .toList();
    }

    /**
     * Sorts in descending order of the sub-score whose result type has the given base type. For
     * each such sub-score of o1, it looks for a sub-score of o2 with the identical result type and
     * compares their scores reversed. Example: o1 graphics 120 and o2 graphics 150 give
     * Double.compare(150, 120) > 0, so o2 sorts first. When no pair matches, the two entries
     * compare as equal.
     */
    private void sortScoresForSubscoreBaseType(List<BenchmarkResultDbEntry> entries,
            ResultBaseType resultBaseType) {
        Collections.sort(entries, (o1, o2) -> {
            for (SubScoreJson subScore : o1.getResult().getSubScores()) {
                if (subScore.getResultType().getResultBaseType().equals(resultBaseType)) {
                    for (SubScoreJson otherSubScore : o2.getResult().getSubScores()) {
                        if (otherSubScore.getResultType().equals(subScore.getResultType())) {
                            return Double
                                    .compare(otherSubScore.getScore(), subScore.getScore());
                        }
                    }
                }
            }
            return 0;
        });
    }

}
