package p4;

import com.google.gson.Gson;

/** Gson under the short name the app uses: c = fromJson, j = toJson. */
public final class i_2 {
    public final Gson gson = new Gson();

    public final <T> T c(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public final String j(Object value) {
        return gson.toJson(value);
    }
}
