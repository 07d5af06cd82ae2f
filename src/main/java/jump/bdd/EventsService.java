/*
 * Stores analytics events in the local INS_EVENT table and reads them back in size-limited
 * batches. One lazily created instance shares a writable database and a Gson across callers.
 * insert serializes metadata and context information to JSON, and findBatchToSend rebuilds
 * InsightsEvent objects from rows, shrinking the batch until Utilities.isValidInsightsSize accepts
 * it. Reading leaves rows in place, so a batch is returned again until its rows are deleted by the
 * local id copied from each row.
 */
package jump.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jump.insights.models.api.InsightsEvent;
import jump.insights.models.api.InsightsMetadata;
import jump.insights.models.api.JKEvent;
import jump.insights.models.track.categories.JKCategory;
import jump.insights.models.track.events.JKEventSpecification;
import jump.insights.utilities.Utilities;
import jump.libs.gson.Gson;
import jump.utilities.Logger;

public class EventsService {

    /**
     * Set once, on the first get call, and shared by every caller afterwards.
     */
    static private SQLiteDatabase database;
    static private JumpKitDatabaseManager databaseManager;
    static private Gson gson;
    static private EventsService instance;

    private SimpleDateFormat dateFormat;

    private EventsService() {
        // createdAt values are formatted in UTC with this pattern, using one formatter per
        // instance.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The first call opens the writable database and builds the instance; later calls return that
     * instance and ignore the context they pass.
     */
    static public EventsService get(Context context) {
        if(instance == null) {
            databaseManager = JumpKitDatabaseManager.getInstance(context);
            database = databaseManager.getWritableDatabase();
            instance = new EventsService();
            gson = new Gson();
        }

        return instance;
    }

    public void insert(JKEvent event, InsightsMetadata metadata) {
        // A null event is dropped without a row or a log entry.
        if(event == null)
            return;

        ContentValues values = new ContentValues();
        values.put("category", event.getCategory());
        values.put("eventType", event.getEvent());
        values.put("createdAt", this.dateFormat.format(new Date().getTime()));
        values.put("metadata", gson.toJson(metadata));

        // contextInformation is only stored when present, so the column stays null otherwise;
        // findBatchToSend checks for that null.
        if (event.getContextInformation() != null)
            values.put("contextInformation", gson.toJson(event.getContextInformation()));

        database.insert("INS_EVENT", null, values);
        Logger.log(Logger.Section.INSIGHTS, "Event is accepted: " + event.category + " event " + event.event + " values " + values, Logger.LogType.PUBLIC);
    }

    public List<InsightsEvent> findBatchToSend() {
        return findBatchToSend(null);
    }

    public List<InsightsEvent> findBatchToSend(Integer customRecordsNumber) {
        // A null count falls back to Utilities.MAX_RECORDS_NUMBER; the count becomes the query's
        // LIMIT.
        Integer recordsNumber = customRecordsNumber != null ? customRecordsNumber : Utilities.MAX_RECORDS_NUMBER;

        Logger.log(Logger.Section.INSIGHTS, "insert inside. finde batch to send called", Logger.LogType.DEBUG);

        String columns[] = {
                "id",
                "category",
                "eventType",
                "contextInformation",
                "createdAt",
                "metadata"
        };

        // With no ORDER BY, rows come back in whatever order the database returns them.
        Cursor cursor = database.query("INS_EVENT", columns, null, null, null, null, null, Integer.toString(recordsNumber));
        List<InsightsEvent> events = new ArrayList<InsightsEvent>();

        cursor.moveToFirst();
        // An empty table yields an empty list, and the cursor is closed before the do-while would
        // read a missing row.
        if(cursor.isAfterLast()) {
            cursor.close();
            return events;
        }

        do {
            // The stored event code is mapped back to its specification, and the category is
            // derived from it rather than read from the category column.
            JKEventSpecification eventSpecification = JKEventSpecification.Utils.fromCode(cursor.getInt(cursor.getColumnIndex("eventType")));
            InsightsEvent event = new InsightsEvent();
            event.setEvent(eventSpecification.getCode());
            event.setCategory(JKCategory.fromEvent(eventSpecification).getCode());
            event.setLocalId(cursor.getInt(cursor.getColumnIndex("id")));
            event.setMetadataFromString(cursor.getString(cursor.getColumnIndex("metadata")));

            String contextInfo = cursor.getString(cursor.getColumnIndex("contextInformation"));
            if(contextInfo != null)
                event.setContextInformation(JKEvent.parseContextInformation(eventSpecification.getCode(), contextInfo), event.getCategory());

            events.add(event);
            Logger.log(Logger.Section.INSIGHTS, "Event context info for " + event.getEvent() + " " + event.getContextInformation(), Logger.LogType.DEBUG);
        } while(cursor.moveToNext());
        cursor.close();

        Logger.log(Logger.Section.INSIGHTS, "Events to sends ~> " + gson.toJson(events), Logger.LogType.DEBUG);

        // Example: 100 rows that fail the size check are retried with LIMIT 50, then 25, and so
        // on. Once a single row still fails, it is deleted and the search restarts with the
        // caller's original count.
        if (Utilities.isValidInsightsSize(events)) {
            return events;
        } else if (events.size() == 1) {
            // A single event over the size limit can never be sent: drop it and read the next batch
            delete(events);
            return findBatchToSend(customRecordsNumber);
        } else {
            // Batch too large: retry with half as many records
            return findBatchToSend((int) (events.size() / 2));
        }
    }

    /**
     * Matches the row by the local id set in findBatchToSend.
     */
    public void delete(InsightsEvent event) {
        database.delete("INS_EVENT", "id=?", new String[] { String.valueOf(event.getLocalId()) });
    }

    public void delete(List<InsightsEvent> events) {
        for(InsightsEvent event : events) {
            database.delete("INS_EVENT", "id=?", new String[] { String.valueOf(event.getLocalId()) });
        }
    }

    public void deleteAll() {
        // A null where clause removes every row in INS_EVENT.
        database.delete("INS_EVENT", null, new String[] { });
    }
}
