/*
 * Static helpers for score collections keyed by ResultType: they filter by test family, preset,
 * level, base type or status, pick out single scores, re-key scores under another preset, group
 * them by test, and round or format values for display. Membership in tests and families is always
 * looked up through TestDb rather than read from the score itself. Methods that build an
 * ImmutableMap throw IllegalArgumentException from build() if two kept scores end up with the same
 * key. Output maps and lists keep the input's iteration order, except the grouping and TreeMap
 * conversions.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.scores.ScoreCustomImpl;
import com.nornetec.arielle.model.scores.ScoreImpl;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ApiOverheadValueFormatter;
import com.nornetec.arielle.model.types.internal.ResultValueFormatters;
import com.nornetec.arielle.model.types.internal.Unit;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ScoreUtility {

    /**
     * Unit swapped in by roundValues once the storage bandwidth score has been divided by 1024 *
     * 1024.
     */
    private static final String UNIT_MBS = "MB/s";
    /**
     * Unit string that selects two-decimal rounding in round3DMarkValues.
     */
    private static final String UNIT_FPS = "fps";

    /**
     * Linear scan that returns the value of the first score whose name matches; scores with a null
     * name are skipped. Returns 0 when nothing matches, so a missing score looks the same as a
     * real zero.
     */
    public static double getValue(String name, List<Score> scores) {
        for (Score score : scores) {
            if (score.getName() != null && score.getName().equals(name)) {
                return score.getValue();
            }
        }
        return 0;
    }

    /**
     * Keeps an entry when any of its key's test families, as listed by TestDb, equals the
     * requested family.
     */
    public static ImmutableMap<ResultType, Score> filterByBenchmarkTest(Map<ResultType, Score> scores, BenchmarkTestFamily testFamily) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            if (TestDb.getTestFamilies(entry.getKey()).contains(testFamily)) {
                builder.put(entry);
            }
        }
        return builder.build();
    }
    
    /**
     * The output is keyed by each score's own getScoreKey(), not by the map key it came in under.
     * If two kept scores share a score key, build() throws.
     */
    public static ImmutableMap<ResultType, Score> filterByStatusAndRemoveSubScores(Map<ResultType, Score> scores, ImmutableSet<Status> statuses) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            Score score = entry.getValue();
            if (statuses.contains(score.getStatus())) {
                builder.put(score.getScoreKey(), removeSubScores(score));
            }
        }
        return builder.build();
    }
    
    /**
     * A score without sub-scores is returned as the same instance. Any other score is rebuilt
     * through the ScoreImpl constructor under its own key.
     */
    private static Score removeSubScores(Score score) {
        if (score.getSubScores().size() == 0) {
            return score;
        } else {
            ScoreImpl s = new ScoreImpl(score.getScoreKey(), score);
            return s;
        }
    }

    /**
     * List form of the family filter; it uses each score's getScoreKey() where the map form uses
     * the entry key.
     */
    public static ImmutableList<Score> filterByBenchmarkTest(List<Score> scores, BenchmarkTestFamily testFamily) {
        ImmutableList.Builder<Score> builder = new ImmutableList.Builder<>();
        for (Score entry : scores) {
            if (TestDb.getTestFamilies(entry.getScoreKey()).contains(testFamily)) {
                builder.add(entry);
            }
        }
        return builder.build();
    }
    
    public static ImmutableMap<ResultType, Score> filterByBenchmarkTestAndPreset(Map<ResultType, Score> scores, BenchmarkTestFamily testFamily, Preset preset) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            ResultType type = entry.getKey();
            // Both conditions must hold; the preset is compared with ==, so it must be the very
            // same Preset instance.
            if (TestDb.getTestFamilies(type).contains(testFamily) && type.getPreset() == preset) {
                builder.put(entry);
            }
        }
        return builder.build();
    }

    /**
     * Matches on the key's getResultLevelType(), whereas filterByLevels matches on the score's
     * getScoreLevel().
     */
    public static ImmutableMap<ResultType, Score> filterByLevel(Map<ResultType, ? extends Score> scores, ResultLevelType level) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, ? extends Score> entry : scores.entrySet()) {
            if (entry.getKey().getResultLevelType() == level) {
                builder.put(entry);
            }
        }
        return builder.build();
    }
    
    /**
     * The level is read from the score value (getScoreLevel), not from the ResultType key.
     */
    public static ImmutableMap<ResultType, Score> filterByLevels(Map<ResultType, ? extends Score> scores, Set<ResultLevelType> levels) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, ? extends Score> entry : scores.entrySet()) {
            if (levels.contains(entry.getValue().getScoreLevel())) {
                builder.put(entry);
            }
        }
        return builder.build();
    }
    
    public static ImmutableList<Score> filterByLevels(Collection<? extends Score> scores, Set<ResultLevelType> levels) {
        ImmutableList.Builder<Score> builder = new ImmutableList.Builder<>();
        for (Score score : scores) {
            if (levels.contains(score.getScoreLevel())) {
                builder.add(score);
            }
        }
        return builder.build();
    }
    
    /**
     * Keeps entries whose key's base type is in the given set.
     */
    public static ImmutableMap<ResultType, Score> filterByBaseTypes(ImmutableMap<ResultType, ? extends Score> scores, ImmutableSet<ResultBaseType> types) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, ? extends Score> entry : scores.entrySet()) {
            if (types.contains(entry.getKey().getResultBaseType())) {
                builder.put(entry);
            }
        }
        return builder.build();
    }

    /**
     * Returns null when no key has the level and throws when two or more do. The exception message
     * includes the matching entries to help find the duplicate.
     */
    public static Score findSingleScoreByLevel(Map<ResultType, ? extends Score> scores, ResultLevelType level) {
        ImmutableMap<ResultType, ? extends Score> results = filterByLevel(scores, level);
        if (results.size() == 0) {
            return null;
        } else if (results.size() != 1) {
            throw new IllegalArgumentException("Expected 1 score of level " + level + " but got " + results);
        } else {
            return results.values().iterator().next();
        }
    }
    
    /**
     * Returns null when no key has the base type. It throws as soon as a second match is found, so
     * a zero match is allowed despite the message.
     */
    public static Score findSingleScoreByType(Map<ResultType, Score> scores, ResultBaseType type) {
        Score result = null;
        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            if (entry.getKey().getResultBaseType() == type) {
                if (result == null) {
                    result = entry.getValue();
                } else {
                    throw new IllegalArgumentException("List must contain exactly 1 score with type " + type);
                }
            }
        }
        return result;
    }

    /**
     * Missing type gives 0, but duplicates still throw from findSingleScoreByType.
     */
    public static double getScoreValueByTypeOrZero(Map<ResultType, Score> scores, ResultBaseType type) {
        Score typeScore = findSingleScoreByType(scores, type);
        if (typeScore == null) {
            return 0;
        } else {
            return typeScore.getValue();
        }
    }

    /**
     * Same as getScoreValueByTypeOrZero but reads getIntValue(); 0 when the type is absent.
     */
    public static int getScoreValueAsIntByTypeOrZero(Map<ResultType, Score> scores, ResultBaseType type) {
        Score typeScore = findSingleScoreByType(scores, type);
        if (typeScore == null) {
            return 0;
        } else {
            return typeScore.getIntValue();
        }
    }

    /**
     * Same one-or-none rule as findSingleScoreByType, applied to bare ResultTypes by level: null
     * on none, exception on a second match.
     */
    public static ResultType getSingleScoreByLevel(ImmutableCollection<ResultType> scores, ResultLevelType level) {
        ResultType result = null;
        for (ResultType entry : scores) {
            if (entry.getResultLevelType() == level) {
                if (result == null) {
                    result = entry;
                } else {
                    throw new IllegalArgumentException("List must contain exactly 1 score with level " + level);
                }
            }
        }
        return result;
    }

    /**
     * Re-keys every score to the ResultType that TestDb gives for the new preset and wraps it in a
     * ScoreImpl under that key. Any score with sub-scores fails checkArgument with
     * IllegalArgumentException. If two old types map to one new type, build() throws.
     */
    public static ImmutableMap<ResultType, Score> changePreset(TestAndPresetType newPreset, Map<ResultType, ? extends Score> scores) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, ? extends Score> entry : scores.entrySet()) {
            Score score = entry.getValue();
            ResultType type = entry.getKey();
            Preconditions.checkArgument(score.getSubScores().size() == 0);
            ResultType newType = TestDb.changePreset(newPreset, type);
            ScoreImpl s = new ScoreImpl(newType, score);
            builder.put(newType, s);
        }
        return builder.build();
    }

    /**
     * Non-custom types are walked through their test families in TestDb order. The first family
     * that has a CUSTOM test (anything but UNKNOWN) decides the new type, and the loop stops
     * there. If no family has one, or the preset is already custom, the input type is returned
     * unchanged.
     */
    public static ResultType changePresetToCustom(ResultType type) {
        if (!type.getPreset().isCustom()) {
            for (BenchmarkTestFamily btf : TestDb.getTestFamilies(type)) {
                TestAndPresetType resultType = TestDb.findTest(btf, Preset.CUSTOM);
                if (resultType != UnknownTestAndPresetType.UNKNOWN) {
                    TestAndPresetType customType = TestDb.changePreset(resultType, Preset.CUSTOM);
                    ResultType newType = TestDb.changePreset(customType, type);
                    type = newType;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Map form; it delegates each key to TestDb.changePresetToCustom, not to the single-type
     * method above. Scores must have no sub-scores, and keys that collide after the change make
     * build() throw.
     */
    public static ImmutableMap<ResultType, Score> changePresetToCustom(ImmutableMap<ResultType, ? extends Score> scores) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, ? extends Score> entry : scores.entrySet()) {
            Score score = entry.getValue();
            ResultType type = entry.getKey();
            Preconditions.checkArgument(score.getSubScores().size() == 0);
            ResultType newType = TestDb.changePresetToCustom(type);
            ScoreImpl s = new ScoreImpl(newType, score);
            builder.put(newType, s);
        }
        return builder.build();

    }

    /**
     * A score is put under every test TestDb.getTests returns for its key, so one score can appear
     * in several groups. Groups come out in the multimap's key-set order, which is not the input
     * order. Within a group, scores keep input order and are keyed by getScoreKey(), so duplicate
     * keys in one group make build() throw.
     */
    public static <T extends Score> ImmutableMap<TestAndPresetType, ImmutableMap<ResultType, T>> groupByTestAndPresetKey(ImmutableMap<ResultType, T> scores) {
        ArrayListMultimap<TestAndPresetType, Score> multimap = ArrayListMultimap.create();
        for (Map.Entry<ResultType, T> entry : scores.entrySet()) {
            for (TestAndPresetType test : TestDb.getTests(entry.getKey())) {
                multimap.put(test, entry.getValue());
            }
            
        }
        ImmutableMap.Builder<TestAndPresetType, ImmutableMap<ResultType, T>> result = new ImmutableMap.Builder<>();
        for (TestAndPresetType test : multimap.keySet()) {
            ImmutableMap.Builder builder = new ImmutableMap.Builder<ResultType, T>();
            for (Score score : multimap.get(test)) {
                builder.put(score.getScoreKey(), score);
            }
            result.put(test, builder.build());
        }
        return result.build();
    }

    /**
     * Inverse of filterByBaseTypes for a single type: keeps every entry whose key's base type
     * differs.
     */
    public static ImmutableMap<ResultType, Score> filterOutScoreType(ImmutableMap<ResultType, Score> scores, ResultBaseType type) {
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();
        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            if (entry.getKey().getResultBaseType() != type) {
                builder.put(entry);
            }
        }
        return builder.build();
    }

    /**
     * Two passes over the map. For example, if test A has an OK TEST_PART score and test B has
     * only failed parts, every entry of A is kept and every entry of B is dropped, since B shares
     * no test with the collected set.
     */
    public static ImmutableMap<ResultType, Score> filterOutTestsWithNoComponentTests(ImmutableMap<ResultType, Score> scores) {
        Set<TestAndPresetType> componentTests = new HashSet<>();

        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            if (entry.getKey().getResultLevelType() == ResultLevelType.TEST_PART && entry.getValue().getStatus() == Status.OK) {
                // Finds all tests that correspond to some valid component score
                componentTests.addAll(TestDb.getTests(entry.getKey()));
            }
        }

        ImmutableMap.Builder<ResultType, Score> intermediateResult = new ImmutableMap.Builder<>();

        for (Map.Entry<ResultType, Score> entry : scores.entrySet()) {
            // An entry survives when at least one of its tests also appears in componentTests; the
            // component scores themselves therefore always pass.
            if (Sets.intersection(componentTests, ImmutableSet.copyOf(TestDb.getTests(entry.getKey()))).size() > 0) {
                intermediateResult.put( entry);
            }
        }

       return intermediateResult.build();
    }

    /**
     * Sorts the given scores by their ResultLevelType. Scores with the same type are sorted by their ResultType constant.
     *
     * @param score list of scores
     * @return sorted list of scores
     */
    public static ImmutableList<Score> sortByLevel(Collection<Score> score) {
        // Nulls compare before non-null scores; otherwise the level decides and the ResultType key
        // breaks ties. Both must be Comparable for ComparisonChain.
        Ordering<Score> ordering = new Ordering<Score>() {
            public int compare(Score left, Score right) {
                if (left == null && right == null) {
                    return 0;
                } else if (left == null) {
                    return -1;
                } else if (right == null) {
                    return 1;
                }
                return ComparisonChain.start()
                        .compare(left.getScoreLevel(), right.getScoreLevel())
                        .compare(left.getScoreKey(), right.getScoreKey())
                        .result();
            }
        };
        return ordering.immutableSortedCopy(score);
    }
    /**
     * Passing null decimals selects the magnitude-based default rounding.
     */
    public static ImmutableList<Score> round3DMarkValues(Collection<? extends Score> score) {
        return round3DMarkValues(score, null);
    }
    /**
     * Null decimals means two decimals below magnitude 10 and one decimal otherwise.
     */
    public static ImmutableList<Score> roundValues(Collection<? extends Score> score) {
        return roundValues(score, null);
    }
    /**
     * Branches are tried in order and the first match wins. Draw-call formatters keep the raw
     * value plus a UI string, fps rounds to 2 decimals, and the listed total-score types are
     * floored to int. Anything else uses the given decimals, or else 2 decimals under magnitude 10
     * and 1 above. For example, 9.876 becomes 9.88, 12.345 becomes 12.3, and a GRAPHICS_SCORE of
     * 5432.9 becomes 5432. Sub-scores always go through roundValues with 5 decimals, not through
     * these rules.
     */
    public static ImmutableList<Score> round3DMarkValues(Collection<? extends Score> score, Integer decimals) {
        ImmutableList.Builder<Score> builder = new ImmutableList.Builder<Score>();
        // Assigned in every branch below but read only when no draw-call result was built.
        boolean intResult;

        for (Score s : score) {
            Score result = null;
            String unit = s.getUnit();
            double value = 0.0;
            // The two draw-call cases differ only in the unit handed to ApiOverheadValueFormatter;
            // both leave value unused and fill result directly.
            if (s.getScoreType().getFormatter() == ResultValueFormatters.DRAW_CALLS_PER_FRAME_FORMATTER) {
                // Format DRAW_CALLS_PER_FRAME scores using ApiOverheadValueFormatter
                double s1 = s.getValue();
                ApiOverheadValueFormatter formatter = new ApiOverheadValueFormatter(Unit.DCPF);
                String formattedValue = formatter.formatForUi(s1);
                result = new ScoreCustomImpl(0, s.getName(), s.getValue(), formattedValue, unit, roundValues(s.getSubScores(), 5));
                intResult = false;
            } else if(s.getScoreType().getFormatter() == ResultValueFormatters.DRAW_CALLS_PER_SECOND_FORMATTER) {
                // Format DRAW_CALLS_PER_SECOND scores using ApiOverheadValueFormatter
                double s1 = s.getValue();
                ApiOverheadValueFormatter formatter = new ApiOverheadValueFormatter(Unit.DCPS);
                String formattedValue = formatter.formatForUi(s1);
                result = new ScoreCustomImpl(0, s.getName(), s.getValue(), formattedValue, unit, roundValues(s.getSubScores(), 5));
                intResult = false;
            } else if (s.getUnit().equals(UNIT_FPS)) {
                value = roundScoreValue(s.getValue(), 2);
                intResult = false;
            } else if (s.getScoreType().equals(ResultBaseType.GRAPHICS_SCORE)
                       || s.getScoreType().equals(ResultBaseType.CPU_SCORE)
                       || s.getScoreType().equals(ResultBaseType.PHYSICS_SCORE)
                       || s.getScoreType().equals(ResultBaseType.COMBINED_SCORE)
                       || s.getScoreType().equals(ResultBaseType.DM_SCORE) ) {
                intResult = true;
                value = s.getValue();
            } else if (decimals != null) {
                value = roundScoreValue(s.getValue(), decimals);
                intResult = false;
            } else if (Math.abs(s.getValue()) < 10) {
                value = roundScoreValue(s.getValue(), 2);
                intResult = false;
            } else {
                value = roundScoreValue(s.getValue(), 1);
                intResult = false;
            }

            // result is still null here for every case except the two draw-call branches.
            if (result == null) {
                if (intResult){
                    // Math.floor drops the fraction toward negative infinity, so 5432.9 gives 5432
                    // and -3.2 gives -4.
                    result = new ScoreCustomImpl(0, s.getName(), (int)Math.floor(value), unit, roundValues(s.getSubScores(), 5));
                } else {

                    result = new ScoreCustomImpl(0, s.getName(), value, unit, roundValues(s.getSubScores(), 5));
                }
            }
            builder.add(result);
        }
        return builder.build();
    }
    /**
     * Recursive rounding: each score's sub-scores are rounded with 5 decimals at every nested
     * level, whatever decimals the caller gave. The storage bandwidth key is matched by its Java
     * constant name and takes priority over decimals. For example, 52428800 becomes 52428800 /
     * 1048576 = 50.0 with unit "MB/s".
     */
    public static ImmutableList<Score> roundValues(Collection<? extends Score> score, Integer decimals) {
        ImmutableList.Builder<Score> builder = new ImmutableList.Builder<Score>();
        for (Score s : score) {
            String unit = s.getUnit();
            double value;
            if (s.getScoreKey().getJavaConstantName().equals("PCM8_STORAGE_BANDWIDTH")) {
                value = roundScoreValue(s.getValue() / (1024 * 1024), 2);//Convert to MB
                unit = UNIT_MBS;
            } else if (decimals != null) {
                value = roundScoreValue(s.getValue(), decimals);
            } else if (Math.abs(s.getValue()) < 10) {
                value = roundScoreValue(s.getValue(), 2);
            } else {
                value = roundScoreValue(s.getValue(), 1);
            }
            ScoreCustomImpl result = new ScoreCustomImpl(0, s.getName(), value, unit, roundValues(s.getSubScores(), 5));
            builder.add(result);
        }
        return builder.build();
    }

    /**
     * Scales by 10^decimals, rounds half up with Math.round, then scales back. For example, 9.876
     * with 2 gives 987.6, then 988, then 9.88. Math.round rounds half toward positive infinity, so
     * -2.345 gives -234.5, then -234, then -2.34.
     */
    public static double roundScoreValue(double value, int decimals) {
        return Math.round(value * Math.pow(10, decimals)) / Math.pow(10, decimals);
    }

    /**
     * The cast binds before the division, so fractional seconds are truncated before splitting.
     * For example, 3725 with showHours gives 1 hour, 125 left, 2 minutes and 5 seconds: "1 h 02
     * min 05 s". Without showHours the hours part is skipped, so minutes can exceed 59: "62 min 05
     * s". Minutes and seconds below 10 get a leading zero, and a zero hour count omits the hour
     * part.
     */
    public static String getFormattedTimeFromSeconds(boolean showHours, double totalTime) {
        double time = totalTime;
        int hours = showHours ? (int) time / 3600 : 0;
        time -= hours * 3600;
        int minutes = (int) time / 60;
        time -= minutes * 60;
        int seconds = (int) time;
        return ((hours > 0) ? hours + " h " : "")
            + ((minutes > 9) ? minutes : "0" + minutes) + " min "
            + ((seconds > 9) ? seconds + " s " : "0" + seconds + " s");
    }

    /**
     * Three magnitude bands: 12.6 gives "13", 3.14159 gives "3.1", and 0.1234567 gives "0.12346".
     * Everything below 1, including negatives, gets 5 decimals. Because the result comes from
     * Double.toString, very small values appear in exponent form, such as 0.00001 as "1.0E-5".
     */
    public static String getFormattedValue(double value) {
        if (value >= 10) {
            return "" + Math.round(value);

        } else if (value >= 1) {
            return "" + ScoreUtility.roundScoreValue(value, 1);

        } else {
            return "" + ScoreUtility.roundScoreValue(value, 5);
        }
    }
    
    /**
     * Keeps list order; two scores with the same getScoreKey() make build() throw.
     */
    public static ImmutableMap<ResultType, Score> convertToMap(ImmutableList<Score> convertList){
        ImmutableMap.Builder<ResultType, Score> builder = new ImmutableMap.Builder<>();        
        for (Score s : convertList) {
            builder.put(s.getScoreKey(), s);
        }
        return builder.build();
    }

    /**
     * Unlike convertToMap, a later score with a duplicate key silently replaces the earlier one.
     * The TreeMap orders entries by the ResultType's natural ordering.
     */
    public static Map<ResultType, Score> convertToMutableMap(ImmutableList<Score> scores) {
        Map<ResultType,Score> result = new TreeMap<>();
        for (Score score : scores) {
            result.put(score.getScoreKey(), score);
        }
        return result;
    }
    
    /**
     * True when any test TestDb lists for the result type is among the selected tests.
     */
    public static boolean isScoreIsSelectedToBeRun(ResultType key, ImmutableSet<TestAndPresetType> selectedTests){
        return Sets.intersection(selectedTests, ImmutableSet.copyOf(TestDb.getTestsByResultType(key))).size() > 0;
    }
    /**
     * Collects the distinct level types of the given keys, in first-seen order.
     */
    public static ImmutableSet<ResultLevelType> getLevelTypes (ImmutableSet<ResultType> scores){
        ImmutableSet.Builder<ResultLevelType> builder = new ImmutableSet.Builder<>();
        for(ResultType res : scores){
            builder.add(res.getResultLevelType());
        }
        return builder.build();
    }
}
