// Stand-in for the Baidu location and search services: the place list (com/baidu/places.json on the
// classpath) that the location, geocoding and POI search stand-ins answer from, with distance and
// name matching. Not a Baidu class; shared by the stand-ins only.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    private static final String RESOURCE = "/com/baidu/places.json";
    private static String sCity;
    private static LatLng sCenter;
    private static List<PoiInfo> sPlaces;

    private PlaceList() {
    }

    /** Runs the task on the main thread, after the current call returns (results of the SDK are asynchronous). */
    public static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The city the list covers. */
    public static String city() {
        load();
        return sCity;
    }

    /** The centre of the city, the default device position. */
    public static LatLng center() {
        load();
        return sCenter;
    }

    /** Places within radius metres of the point, nearest first, at most limit of them. */
    public static List<PoiInfo> nearby(LatLng point, double radius, int limit) {
        load();
        final LatLng from = point;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : sPlaces) {
            if (distance(from, place.location) <= radius) {
                found.add(copy(place));
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(from, a.location), distance(from, b.location));
            }
        });
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Places of the city whose name or address contains the keyword (case and surrounding blanks ignored), in list order. */
    public static List<PoiInfo> search(String city, String keyword) {
        load();
        List<PoiInfo> found = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        if (key.isEmpty()) {
            return found;
        }
        for (PoiInfo place : sPlaces) {
            boolean matches = place.name.toLowerCase().contains(key) || place.address.toLowerCase().contains(key);
            if (matches && sameCity(city, place.city)) {
                found.add(copy(place));
            }
        }
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    // "长垣县", "长垣" and "长垣市" name the same city
    private static boolean sameCity(String asked, String placeCity) {
        return asked != null && stripSuffix(asked.trim()).equals(stripSuffix(placeCity));
    }

    private static String stripSuffix(String city) {
        if (city.length() > 1 && "市县区".indexOf(city.charAt(city.length() - 1)) >= 0) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    private static PoiInfo copy(PoiInfo place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.city = place.city;
        info.location = place.location;
        return info;
    }

    private static synchronized void load() {
        if (sPlaces != null) {
            return;
        }
        InputStream in = PlaceList.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("place list " + RESOURCE + " is not on the classpath");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONObject center = root.getJSONObject("center");
            JSONArray places = root.getJSONArray("places");
            List<PoiInfo> list = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                PoiInfo info = new PoiInfo();
                info.name = p.getString("name");
                info.address = p.getString("address");
                info.city = p.getString("city");
                info.location = new LatLng(p.getDouble("lat"), p.getDouble("lng"));
                list.add(info);
            }
            sCity = root.getString("city");
            sCenter = new LatLng(center.getDouble("lat"), center.getDouble("lng"));
            sPlaces = list;
        } catch (Exception e) {
            throw new IllegalStateException("place list " + RESOURCE + " cannot be read", e);
        }
    }
}
