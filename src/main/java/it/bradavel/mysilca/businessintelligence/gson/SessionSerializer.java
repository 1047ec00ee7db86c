/*
 * Turns a Session into a Gson JSON object with a fixed nested layout. The id and the start and end
 * times sit at the top level, device fields are grouped under "device" and user fields under
 * "user". The event and screen lists are passed back to the Gson context, so whatever adapters
 * that Gson instance has for Event and Screen shape their elements.
 */
package it.bradavel.mysilca.businessintelligence.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.bradavel.mysilca.businessintelligence.models.Session;

import java.lang.reflect.Type;

public class SessionSerializer implements JsonSerializer<Session> {
    @Override
    public JsonElement serialize(Session session, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        json.addProperty("id", session.getId());
        json.addProperty("startTime", session.getStartTime());
        json.addProperty("endTime", session.getEndTime());

        // A string getter that returns null yields a JSON null under its key, because Gson's
        // addProperty stores null as JsonNull.
        JsonObject deviceObject = new JsonObject();
        deviceObject.addProperty("os", session.getDeviceOS());
        deviceObject.addProperty("version", session.getDeviceOSVersion());
        deviceObject.addProperty("model", session.getDeviceModel());
        deviceObject.addProperty("lang", session.getDeviceLanguage());
        json.add("device", deviceObject);

        JsonObject userObject = new JsonObject();
        userObject.addProperty("idEkc", session.getUserIdEkc());
        userObject.addProperty("nation", session.getUserNation());
        json.add("user", userObject);

        // getEvents and getScreens create an empty list when theirs is null, so these keys come
        // out as at least an empty array and never null.
        json.add("events", context.serialize(session.getEvents()));
        json.add("screens", context.serialize(session.getScreens()));

        return json;
    }
}
