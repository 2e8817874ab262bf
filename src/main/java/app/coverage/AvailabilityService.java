/*
 * Works out whether stored schedules together cover a requested date range, and writes the result
 * into schedule records. computeCoverage loads matching schedules and filters them. It then splits
 * overlapping spans into non-overlapping pieces, where each overlap takes the larger values.
 * Finally it checks the sorted pieces for gaps and for reaching both ends of the range, and
 * returns a TimeSpan of minimum values or null. resolveJob writes those values into an existing
 * schedule or into the latest one, and refreshCovers pushes a primary schedule's values onto the
 * other active schedules in its range and disables them, all through the shared FlightRepository.
 */
package app.coverage;

import app.cache.model.ScheduleEntry;
import app.flight.FlightRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class AvailabilityService {

    /**
     * When true, resolveJob also calls setRange(maxDurationMillis, stepMillis) on a job whose step
     * value it writes.
     */
    public boolean applyPadding = true;

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, passed as the first setRange argument when padding applies.
     */
    public long maxDurationMillis = 20 * 60 * 1000L;

    /**
     * 5 × 1000 = 5,000 ms, passed as the second setRange argument.
     */
    public long stepMillis = 5 * 1000L;

    /**
     * A value must exceed this to count toward the minimums in computeCoverage, and a job that is
     * not a flight-info job is dropped if its duration or range start is below it.
     */
    private static final long requiredThreshold = 2;
    /**
     * A job whose duration and range start both equal this is a flight-info job, which is kept
     * only if it has validFrom and departure dates.
     */
    private static final long requiredStartMillis = 0L;

    /**
     * Every lookup and store in this class goes through this repository, and resolveJob and
     * refreshCovers write back through it.
     */
    public FlightRepository dataSource;

    public AvailabilityService(FlightRepository dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns the stored schedule for the query, possibly updated. If there is none but
     * computeCoverage reports full coverage, it returns the latest schedule filled with the
     * coverage values. Otherwise it returns null.
     */
    public ScheduleEntry resolveJob(Date startDate, Date endDate, List<String> flightNumbers,
        List<String> origins, List<String> destinations, boolean isExactSearch, Integer limit) {

        ScheduleEntry job = dataSource.findSchedule(startDate, endDate, flightNumbers, origins, destinations, limit);

        if (job != null) {

            // Coverage is recomputed for an existing job only on exact searches; otherwise the
            // stored job comes back unchanged.
            if (isExactSearch) {

                TimeSpan timeSpan = computeCoverage(startDate, endDate, flightNumbers, origins, destinations, limit);

                if (timeSpan != null) {

                    // Each value only grows: a stored duration of 4 with a computed start of 6
                    // becomes 6, while a computed 3 leaves it at 4.
                    if (timeSpan.start > job.getDurationMillis()) {
                        job.setDuration(timeSpan.start);
                    }

                    if (timeSpan.end > job.getRangeStart()) {
                        job.setEndMillis(timeSpan.end);
                    }

                    if (timeSpan.step > job.getRangeEnd()) {
                        job.setStartMillis(timeSpan.step);

                        // Padding depends on the step value being raised, so it is skipped when
                        // only the other two values change.
                        if (applyPadding) {
                            job.setRange(maxDurationMillis, stepMillis);
                        }
                    }

                    // The job is stored whenever coverage was found, even if no field changed.
                    dataSource.storeSchedule(job);
                }
            }

            return job;
        }

        // With no stored match, a job is produced only when the range is fully covered.
        TimeSpan timeSpan = computeCoverage(startDate, endDate, flightNumbers, origins, destinations, limit);

        if (timeSpan != null) {

            // Unlike the branch above, the fetched job's three values are overwritten, not raised.
            job = dataSource.findLatestSchedule(startDate, endDate, flightNumbers, origins, destinations, limit);
            job.setDuration(timeSpan.start);
            job.setEndMillis(timeSpan.end);
            job.setStartMillis(timeSpan.step);

            if (applyPadding) {
                job.setRange(maxDurationMillis, stepMillis);
            }

            dataSource.storeSchedule(job);

            return job;
        }

        return null;
    }

    public void refreshCovers(FlightInfo flightInfo) {

        // The primary schedule's created and updated dates bound the search; without both, nothing
        // is changed.
        ScheduleEntry primaryJob = dataSource.loadSchedule(flightInfo);

        Date startDate = primaryJob.getCreatedDate();
        Date endDate = primaryJob.getUpdatedDate();

        if (startDate != null && endDate != null) {

            new StringBuilder("JOB    ").append(primaryJob.getFromDate())
                .append(" - ").append(primaryJob.getToDate())
                .append("   H:").append(primaryJob.getDurationMillis())
                .append("  A:").append(primaryJob.getRangeStart())
                .append("   ").append(primaryJob.getValidFrom())
                .toString();

            List<ScheduleEntry> coveredJobs = dataSource.searchActiveSchedules(startDate, endDate,
                primaryJob.getFlightNumbers(), primaryJob.getDestinations(),
                primaryJob.getOrigins(), primaryJob.getLimit());

            for (ScheduleEntry job : coveredJobs) {

                // Tracks whether anything changed, so unchanged schedules are not written back.
                boolean update = false;

                // equals picks out the primary itself, which is left untouched.
                if (!primaryJob.equals(job)) {

                    // Same raise-only rule as in resolveJob: a value already at least the
                    // primary's stays as it is.
                    if (primaryJob.getDurationMillis() > job.getDurationMillis()) {
                        job.setDuration(primaryJob.getDurationMillis());
                        update = true;
                    }

                    if (primaryJob.getRangeStart() > job.getRangeStart()) {
                        job.setEndMillis(primaryJob.getRangeStart());
                        update = true;
                    }

                    if (primaryJob.getRangeEnd() > job.getRangeEnd()) {
                        job.setStartMillis(primaryJob.getRangeEnd());
                        update = true;
                    }

                    // Covered schedules are switched off, and this alone is enough to trigger a
                    // store.
                    if (job.isEnabled()) {
                        job.setEnabled(false);
                        update = true;
                    }
                }

                if (update) {

                    new StringBuilder("COVERS ").append(job.getFromDate())
                        .append(" - ").append(job.getToDate())
                        .append("   H:").append(job.getDurationMillis())
                        .append("  A:").append(job.getRangeStart())
                        .append("   ").append(job.getValidFrom())
                        .toString();

                    dataSource.storeSchedule(job);
                }
            }
        }
    }

    /**
     * Returns null when the filtered schedules leave a gap or do not reach from createdStartDate
     * to updatedStartDate. The two query dates bound both the search and the final coverage check.
     */
    public TimeSpan computeCoverage(Date createdStartDate,
        Date updatedStartDate, List<String> flightNumbers,
        List<String> origins, List<String> destinations, Integer limit) {

        List<ScheduleEntry> jobs = dataSource.searchSchedules(createdStartDate, updatedStartDate,
            flightNumbers, origins, destinations, limit);

        // Convert jobs to flight keys.
        ArrayList<FlightKey> flightKeys = new ArrayList<>();

        for (ScheduleEntry job : jobs) {

            Date createdDate = job.getCreatedDate();
            Date updatedDate = job.getUpdatedDate();

            // Skips schedules missing either date, and the schedule whose dates equal the query
            // range exactly, so a schedule never counts toward covering its own range.
            if (createdDate == null || updatedDate == null ||
                    (createdDate.equals(createdStartDate) && updatedDate.equals(updatedStartDate))) {

                continue;
            }

            // Both values at zero mark a flight-info job. Any other job needs both values at least
            // requiredThreshold, so duration 0 with range start 5 is dropped.
            boolean isFlightInfoJob = job.getDurationMillis() == requiredStartMillis &&
                    job.getRangeStart() == requiredStartMillis;

            if (isFlightInfoJob) {

                if (job.getValidFrom() == null || job.getDepartureDate() == null) {
                    continue;
                }

            } else if (job.getDurationMillis() < requiredThreshold ||
                    job.getRangeStart() < requiredThreshold) {

                continue;
            }

            flightKeys.add(new FlightKey(job.getFromDate(), job.getToDate(),
                job.getDurationMillis(), job.getRangeStart(), job.getRangeEnd()));
        }

        // Holds the non-overlapping spans found so far, keyed by getKey; spans with equal keys
        // replace each other.
        TreeMap<String, FlightKey> firstFlightKeyMap = new TreeMap<>();

        // Example: with [10,30] values (5,5,0) stored and a new [20,40] with (8,3,1), merge splits
        // the stored span into [10,20] (5,5,0) and [20,30] (8,5,1). Subtracting those from the new
        // span leaves [30,40] (8,3,1), which is added, giving three touching pieces.
        for (FlightKey secondFlightKey : flightKeys) {

            if (firstFlightKeyMap.isEmpty()) {

                firstFlightKeyMap.put(secondFlightKey.getKey(), secondFlightKey);

            } else {

                // Rebuilt for each new span from the pieces merge returns, then it replaces the
                // old map.
                TreeMap<String, FlightKey> values = new TreeMap<>();

                // Split the known spans where the new span overlaps them.
                for (FlightKey firstFlightKey : firstFlightKeyMap.values()) {

                    List<FlightKey> mergedFlightKeys = merge(firstFlightKey, secondFlightKey);

                    for (FlightKey k : mergedFlightKeys) {
                        values.put(k.getKey(), k);
                    }
                }

                // Cut off the parts of the new span that are already covered.
                for (FlightKey firstFlightKey : values.values()) {

                    // subtract can return two pieces when the stored span lies strictly inside the
                    // new one; only the first piece is carried on to the next comparison.
                    List<FlightKey> mergedKeys = subtract(secondFlightKey, firstFlightKey);

                    // Once the new span is fully covered, it adds nothing more.
                    if (mergedKeys == null || mergedKeys.isEmpty()) {
                        secondFlightKey = null;
                        break;
                    }

                    secondFlightKey = mergedKeys.get(0);
                }

                if (secondFlightKey != null) {
                    values.put(secondFlightKey.getKey(), secondFlightKey);
                }

                firstFlightKeyMap = values;
            }
        }

        ArrayList<FlightKey> mergedFlightKeys = new ArrayList<>(firstFlightKeyMap.values());

        // Sort the spans by their start date.
        Collections.sort(mergedFlightKeys);

        Date startDate = null;
        Date endDate = null;

        // Zero means no value found yet, so the first qualifying value always replaces it.
        long lowestDark = 0;
        long lowestBright = 0;

        long highestEnd = 0;

        for (FlightKey mergedFlightKey : mergedFlightKeys) {

            Date flightKeyStartDate = mergedFlightKey.getStartDate();
            Date flightKeyEndDate = mergedFlightKey.getEndDate();

            // Bounds are strict: a span that only touches the range, ending at createdStartDate or
            // starting at updatedStartDate, is ignored.
            if (flightKeyStartDate == null || flightKeyEndDate == null ||
                    flightKeyStartDate.after(updatedStartDate) ||
                    flightKeyStartDate.equals(updatedStartDate) ||
                    flightKeyEndDate.before(createdStartDate) ||
                    flightKeyEndDate.equals(createdStartDate)) {

                // The span lies outside the requested range
                continue;
            }

            // Spans come in start order, so the covered interval grows from the first kept span. A
            // span starting exactly at the current end still connects because after is strict,
            // while a later start leaves a gap and the method returns null.
            if (startDate == null) {

                startDate = flightKeyStartDate;
                endDate = flightKeyEndDate;

            } else if (flightKeyStartDate.after(endDate) || flightKeyEndDate.before(startDate)) {

                // Must be a date gap
                return null;

            } else {

                if (flightKeyStartDate.before(startDate)) {
                    startDate = flightKeyStartDate;
                }

                if (flightKeyEndDate.after(endDate)) {
                    endDate = flightKeyEndDate;
                }
            }

            // primaryValue and secondaryValue count only above requiredThreshold, and the smallest
            // such value is kept; for example 5, 2 and 9 yield 5.
            long darkTime = mergedFlightKey.primaryValue;

            if (darkTime > requiredThreshold) {

                if (lowestDark == 0 || darkTime < lowestDark) {
                    lowestDark = mergedFlightKey.primaryValue;
                }
            }

            long brightTime = mergedFlightKey.secondaryValue;

            if (brightTime > requiredThreshold) {

                if (lowestBright == 0 || brightTime < lowestBright) {
                    lowestBright = mergedFlightKey.secondaryValue;
                }
            }

            // Keeps the smallest positive tertiaryValue; zero values are ignored.
            if (mergedFlightKey.tertiaryValue > 0) {

                if (highestEnd == 0 || mergedFlightKey.tertiaryValue < highestEnd) {
                    highestEnd = mergedFlightKey.tertiaryValue;
                }
            }
        }

        // Coverage must start at or before createdStartDate and end at or after updatedStartDate.
        if (startDate == null || endDate == null || startDate.after(createdStartDate) ||
                endDate.before(updatedStartDate)) {

            // The spans must cover the whole requested range
            return null;
        }

        // Built from the three minimums; a value stays 0 when no span qualified for it.
        return new TimeSpan(lowestDark, lowestBright, highestEnd);
    }

    // ----------------------------------------------------------------------------
    //                              merge
    // ----------------------------------------------------------------------------

    /**
     * Splits <code>endFlightKey</code> where <code>startFlightKey</code> overlaps it. The
     * overlapping part takes the larger values of both keys.
     */
    private List<FlightKey> merge(FlightKey endFlightKey, FlightKey startFlightKey) {

        // computeCoverage calls this with a stored span as endFlightKey and the new span as
        // startFlightKey, and the returned pieces replace the stored span.
        List<FlightKey> subdividedFlightKeys = new ArrayList<>();

        long primaryValue = Math.max(endFlightKey.primaryValue, startFlightKey.primaryValue);
        long secondaryValue = Math.max(endFlightKey.secondaryValue, startFlightKey.secondaryValue);
        long tertiaryValue = Math.max(endFlightKey.tertiaryValue, startFlightKey.tertiaryValue);

        // Both intersect tests are strict, so a shared boundary on one side leaves only the other
        // side's test true.
        boolean leftIntersect = startFlightKey.getStartDate().after(endFlightKey.getStartDate())
            && startFlightKey.getStartDate().before(endFlightKey.getEndDate());

        boolean rightIntersect = startFlightKey.getEndDate().after(endFlightKey.getStartDate())
            && startFlightKey.getEndDate().before(endFlightKey.getEndDate());

        // isExact means the new span covers the whole stored span, equal bounds included.
        boolean isExact = (startFlightKey.getStartDate().before(endFlightKey.getStartDate()) ||
            startFlightKey.getStartDate().equals(endFlightKey.getStartDate()))
                &&
                (startFlightKey.getEndDate().after(endFlightKey.getEndDate()) ||
                startFlightKey.getEndDate().equals(endFlightKey.getEndDate()));

        // New span strictly inside: stored [10,40] and new [20,30] give [10,20] and [30,40] with
        // the stored values, and [20,30] with the maxima.
        if (leftIntersect && rightIntersect) {

            subdividedFlightKeys.add(new FlightKey(endFlightKey.startDateKey, startFlightKey.startDateKey,
                    endFlightKey.primaryValue, endFlightKey.secondaryValue,
                    endFlightKey.tertiaryValue));

            subdividedFlightKeys.add(new FlightKey(startFlightKey.startDateKey, startFlightKey.endDateKey,
                    primaryValue, secondaryValue, tertiaryValue));

            subdividedFlightKeys.add(new FlightKey(startFlightKey.endDateKey, endFlightKey.endDateKey,
                    endFlightKey.primaryValue, endFlightKey.secondaryValue,
                    endFlightKey.tertiaryValue));

        } else if (leftIntersect) {

            subdividedFlightKeys.add(new FlightKey(endFlightKey.startDateKey, startFlightKey.startDateKey,
                    endFlightKey.primaryValue, endFlightKey.secondaryValue,
                    endFlightKey.tertiaryValue));

            subdividedFlightKeys.add(new FlightKey(startFlightKey.startDateKey, endFlightKey.endDateKey,
                primaryValue, secondaryValue, tertiaryValue));

        } else if (rightIntersect) {

            // The new span starts at or before the stored start and ends inside it, so the front
            // piece up to the new end gets the maxima.
            subdividedFlightKeys.add(new FlightKey(endFlightKey.startDateKey, startFlightKey.endDateKey,
                primaryValue, secondaryValue, tertiaryValue));

            subdividedFlightKeys.add(new FlightKey(startFlightKey.endDateKey, endFlightKey.endDateKey,
                    endFlightKey.primaryValue, endFlightKey.secondaryValue,
                    endFlightKey.tertiaryValue));

        } else if (isExact) {

            // Whole stored span overlapped: it stays one piece but takes the maxima.
            subdividedFlightKeys.add(new FlightKey(endFlightKey.startDateKey, endFlightKey.endDateKey,
                primaryValue, secondaryValue, tertiaryValue));

        } else {

            // No overlap: the span stays as it is
            subdividedFlightKeys.add(endFlightKey);
        }

        return subdividedFlightKeys;
    }

    /**
     * Removes from <code>flightKey</code> the part that <code>coveringKey</code> spans. Returns an
     * empty list if nothing of <code>flightKey</code> remains.
     */
    private List<FlightKey> subtract(FlightKey flightKey, FlightKey coveringKey) {

        List<FlightKey> remainingFlightKeys = new ArrayList<>();

        // Same tests as merge, with coveringKey tested against flightKey.
        boolean leftIntersect = coveringKey.getStartDate().after(flightKey.getStartDate())
            && coveringKey.getStartDate().before(flightKey.getEndDate());

        boolean rightIntersect = coveringKey.getEndDate().after(flightKey.getStartDate())
            && coveringKey.getEndDate().before(flightKey.getEndDate());

        boolean isCovered = (coveringKey.getStartDate().before(flightKey.getStartDate()) ||
            coveringKey.getStartDate().equals(flightKey.getStartDate()))
                &&
                (coveringKey.getEndDate().after(flightKey.getEndDate()) ||
                coveringKey.getEndDate().equals(flightKey.getEndDate()));

        // Covering span strictly inside: [10,40] minus [20,30] leaves [10,20] and [30,40], both
        // with flightKey's values.
        if (leftIntersect && rightIntersect) {

            remainingFlightKeys.add(new FlightKey(flightKey.startDateKey, coveringKey.startDateKey,
                    flightKey.primaryValue, flightKey.secondaryValue, flightKey.tertiaryValue));

            remainingFlightKeys.add(new FlightKey(coveringKey.endDateKey, flightKey.endDateKey,
                    flightKey.primaryValue, flightKey.secondaryValue, flightKey.tertiaryValue));

        } else if (leftIntersect) {

            remainingFlightKeys.add(new FlightKey(flightKey.startDateKey, coveringKey.startDateKey,
                    flightKey.primaryValue, flightKey.secondaryValue, flightKey.tertiaryValue));

        } else if (rightIntersect) {

            remainingFlightKeys.add(new FlightKey(coveringKey.endDateKey, flightKey.endDateKey,
                    flightKey.primaryValue, flightKey.secondaryValue, flightKey.tertiaryValue));

        } else if (isCovered) {

            // Fully covered, equal bounds included; the caller then drops the new span.
            return Collections.emptyList();

        } else {

            // No overlap, so flightKey comes back whole.
            remainingFlightKeys.add(flightKey);
        }

        return remainingFlightKeys;
    }
}
