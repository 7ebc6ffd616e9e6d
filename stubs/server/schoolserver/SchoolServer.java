/*
 * The stand-in school server. The school's own web service can't be had, so this small server on
 * the JDK's com.sun.net.httpserver answers every address the app calls (WebUrl.WebUtil) with the
 * fields the app reads, computed from its data and the request. Its data lives in memory, as
 * tables of rows (string to string), seeded from seed.json beside this file; what the app posts is
 * stored there and shows up where the app reads it later. Photos that come in as Base64 are kept
 * and served back at the app's image addresses (SchoolProjects/images/<folder>/<file>); the
 * documents that exams, fees and schedules link to (docs/<file>) are served as pages of their rows.
 *
 * Each *Api class registers the addresses of one part of the app. The tables and their columns:
 *   students      AdmissionID AdmissionNo StudentFN StudentMN StudentLN ENClass Section Medium rollNo
 *                 mobile password bal_fee min_bal profile_st facebook utube photo, and the profile
 *                 fields that GET_STUDENT_INFO answers
 *   teachers      UserID UserName mobile password user_type Board class section medium photo facebook utube
 *   classes (class) sections (section) mediums (medium) subjects (class medium subject)
 *   holidays (date title) templates (tem_type tem_msg) activity_types (id type) websites (website website_desc)
 *   notifications id notification D_O_N noti_time teacher_id teacher_name NotificationType (S, T, A)
 *                 className section medium ("all" or a value) teacherId (T: "allids" or a UserID)
 *                 photo1 photo2 photo3 ap_msg read_by
 *   homework      id questions std sec medium subject_name teacher_id faculty_name date photo1..3 ap_msg read_by
 *   homework_status hid AdmissionID admission_no homework_status teacher_id hw_date
 *   activities    id AdmissionID admission_no student_name class_name section medium date Atype ASubject
 *                 Notes teacher_id teacher_name photo1..3 ap_msg read_by
 *   attendance    AdmissionID admission_no class section medium date status (P, AB, L) time teacher_id
 *   exams (id AdmissionID ExamName Dated ExnForStaff result FilePath teacher_id)
 *   fees (FeeID AdmissionID Staff_Description FilePath Sync_Date)  schedules (class section medium month link)
 * ap_msg is "" while an item waits for approval, "Approved by <name>" once approved (at once when an
 * admin, user_type "1", sends it) and "Cancel by Administrator" once cancelled; students see only
 * approved items. The answers give a pending ap_msg as JSON null, which the app's approval lists read
 * as the text "null". read_by lists, comma-separated, the AdmissionIDs that have opened the item.
 *
 * Run alone: java -cp target/test-classes schoolserver.SchoolServer [port]
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SchoolServer {
    /** One address: the posted form in, the answer (maps, lists and strings) out. */
    public interface Api {
        Object answer(Map<String, String> p);
    }

    public static final String DATA_FILE = "stubs/server/seed.json";

    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final String host;
    private Map<String, List<Map<String, String>>> tables;
    private Map<String, byte[]> images;
    private int sequence;

    public SchoolServer(String host, int port) throws IOException {
        this.host = host;
        reset();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        CommonApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        StudentApi.register(this);
        StudentHomeworkApi.register(this);
        ProfileApi.register(this);
        NotificationApi.register(this);
        HomeworkApi.register(this);
        HomeworkStatusApi.register(this);
        ActivityApi.register(this);
        AttendanceApi.register(this);
        ExamApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("stand-in school server at " + server.url() + " (set -Dschool.server=" + server.url() + ")");
    }

    public void start() {
        http.start();
    }

    /** The base URL that the app's school.server setting names. */
    public String url() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    /** The full address of a document the data names as docs/<file>. */
    public String docUrl(String path) {
        return url() + "SchoolProjects/" + path;
    }

    public String imageUrl(String folder, String file) {
        return url() + "SchoolProjects/images/" + folder + "/" + file;
    }

    /** Forgets everything the app posted: the data and images are the data file's again. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        tables = new HashMap<>();
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, Object> c : ((Map<String, Object>) o).entrySet()) {
                    row.put(c.getKey(), c.getValue() == null ? "" : c.getValue().toString());
                }
                rows.add(row);
            }
            tables.put(e.getKey(), rows);
        }
        images = new HashMap<>();
        images.put("profile/avatar.png", Files.readAllBytes(Paths.get("stubs/server/avatar.png")));
        sequence = 1000;
    }

    /** Registers the answer of one address; gives the one it replaces. */
    public Api route(String name, Api api) {
        return routes.put(name, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int imageAt = path.indexOf("/images/");
            if (imageAt >= 0) {
                byte[] bytes;
                synchronized (this) {
                    bytes = images.get(path.substring(imageAt + "/images/".length()));
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
                }
                return;
            }
            int docs = path.indexOf("/docs/");
            if (docs >= 0) {
                String page;
                synchronized (this) {
                    page = document(path.substring(docs + 1));
                }
                send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8", String.valueOf(page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = routes.get(path.substring(path.lastIndexOf('/') + 1));
            if (api == null) {
                send(ex, 404, "text/plain", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Object answer;
            synchronized (this) {
                answer = api.answer(params);
            }
            send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A document the data links to (an exam's marks, a fee receipt, a month's plan): its row, as a page. */
    private String document(String name) {
        for (String table : new String[]{"exams", "fees", "schedules"}) {
            for (Map<String, String> row : table(table)) {
                if (row.containsValue(name)) {
                    StringBuilder page = new StringBuilder("<html><body>");
                    for (Map.Entry<String, String> e : row.entrySet()) {
                        page.append("<p>").append(e.getKey()).append(": ").append(e.getValue()).append("</p>");
                    }
                    return page.append("</body></html>").toString();
                }
            }
        }
        return null;
    }

    private static void form(String body, Map<String, String> params) throws UnsupportedEncodingException {
        if (body == null || body.isEmpty()) return;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    // ---- the data, for the *Api classes ----

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table whose columns equal the given values: where("students", "ENClass", "1st", ...). */
    public List<Map<String, String>> where(String table, String... columnsAndValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            boolean match = true;
            for (int k = 0; k < columnsAndValues.length; k += 2) {
                match &= columnsAndValues[k + 1] != null && columnsAndValues[k + 1].equals(row.get(columnsAndValues[k]));
            }
            if (match) found.add(row);
        }
        return found;
    }

    /** The first row that where() finds, or null. */
    public Map<String, String> first(String table, String... columnsAndValues) {
        List<Map<String, String>> found = where(table, columnsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row; one without an "id" gets a new one. */
    public Map<String, String> insert(String table, Map<String, String> row) {
        row.putIfAbsent("id", nextId());
        table(table).add(row);
        return row;
    }

    public String nextId() {
        return String.valueOf(++sequence);
    }

    /** Keeps a Base64 photo under images/<folder>/ and gives its file name; "" when none was sent. */
    public String savePhoto(String folder, String base64) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        String file = nextId() + ".png";
        images.put(folder + "/" + file, Base64.getMimeDecoder().decode(base64));
        return file;
    }

    /** Replaces the photos of an item that a form sends anew; a photo sent as "" keeps the stored one. */
    public void replacePhotos(Map<String, String> item, String folder, Map<String, String> form) {
        for (String photo : new String[]{"photo1", "photo2", "photo3"}) {
            String file = savePhoto(folder, form.get(photo));
            if (!file.isEmpty()) item.put(photo, file);
        }
    }

    /** The app doubles each single quote of a text for the school's database; stored, it is one again. */
    public static String unquote(String sent) {
        return sent == null ? "" : sent.replace("''", "'");
    }

    public static Map<String, String> row(String... columnsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int k = 0; k < columnsAndValues.length; k += 2) row.put(columnsAndValues[k], columnsAndValues[k + 1]);
        return row;
    }

    /** A map with one key: the answer shape {"key": value} that most addresses give. */
    public static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, value);
        return answer;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
