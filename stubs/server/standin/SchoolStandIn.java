// Stand-in for the school's exam-portal and school-app servers, for local runs and tests.
// This is NOT the real server: it works out the replies to the app's API calls from the data in
// school-data.json and keeps every change (answers, attempts, read flags) in memory only.
// The app reaches it over HTTPS, through its TLS entrance (TlsProxy): point the app at it with
// -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>, trusting the stand-in's keystore.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolStandIn {
    private static final String EXAM_PREFIX = "/portal/ws_api_v2/";
    private static final String APP_PREFIX = "/app/ws_api_v2/";
    private static final String IMAGE_PATH = "/portal/uploads/question-image.png";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String[] USER_FIELDS = {"id", "user_id", "name", "code", "email", "mobile",
            "address", "users_type_id", "users_type", "photo_url", "is_transport", "college_id", "course_id",
            "branch_id", "section_id", "students_number", "roll_number", "sex", "dob", "father_mobile",
            "blood_group", "sem_name", "sec_name"};
    private static final String[] EXAM_FIELDS = {"branch_id", "college_id", "course_id", "created_by",
            "created_date", "end_date", "exam_mode", "exam_time", "exam_type_id", "id", "marks_per_question",
            "name", "published_date", "section_id", "semister_id", "start_date", "status", "subject_id",
            "subject_name", "updated_date"};
    private static final String[] MESSAGE_FIELDS = {"name", "sent_date", "message", "subject",
            "session_user_name", "attachments", "session_user_id", "batch_id"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final TlsProxy entrance;
    private final ExecutorService executor;
    private final Path imageFile;
    private final JsonObject data;
    /** "user_id|exam_id" -> (question_id -> selected answer). */
    private final Map<String, Map<String, String>> answers = new HashMap<String, Map<String, String>>();
    /** Submitted attempts in submission order: user_id, exam_id, time, marks, no_of_attempt. */
    private final List<JsonObject> attempts = new ArrayList<JsonObject>();

    private SchoolStandIn(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text).getAsJsonObject();
        imageFile = dataFile.toAbsolutePath().getParent().resolve("question-image.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        entrance = TlsProxy.start(port, server.getAddress().getPort());
    }

    public static SchoolStandIn start(int port, Path dataFile) throws IOException {
        SchoolStandIn standIn = new SchoolStandIn(port, dataFile);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return entrance.port();
    }

    public void stop() {
        entrance.close();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path dataFile;
        if (args.length > 1) {
            dataFile = Paths.get(args[1]);
        } else {
            dataFile = Paths.get("stubs/server/school-data.json");
            if (!Files.exists(dataFile)) dataFile = Paths.get("../stubs/server/school-data.json");
        }
        SchoolStandIn standIn = start(port, dataFile);
        int p = standIn.port();
        System.out.println("stand-in listening on 127.0.0.1:" + p
                + " (use -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + p
                + " -Djavax.net.ssl.trustStore=" + System.getProperty("standin.keystore")
                + " -Djavax.net.ssl.trustStorePassword=standin)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (IMAGE_PATH.equals(path) && Files.exists(imageFile)) {
                send(exchange, 200, "image/png", Files.readAllBytes(imageFile));
                return;
            }
            JsonObject body = readBody(exchange.getRequestBody());
            JsonObject reply = null;
            synchronized (this) {
                if (path.startsWith(EXAM_PREFIX)) {
                    reply = examCall(path.substring(EXAM_PREFIX.length()), body);
                } else if (path.startsWith(APP_PREFIX)) {
                    reply = appCall(path.substring(APP_PREFIX.length()), body);
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        try {
            JsonElement parsed = new JsonParser().parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException notJson) {
            return new JsonObject();
        }
    }

    // ---------------------------------------------------------------- exam portal

    private JsonObject examCall(String name, JsonObject body) {
        switch (name) {
            case "online_exams": return onlineExams(str(body, "user_id"));
            case "get_exam_questions": return examQuestions(str(body, "exam_id"));
            case "save_answer": return saveAnswer(body);
            case "submit_exam": return submitExam(str(body, "user_id"), str(body, "exam_id"));
            case "key_paper_list": return keyPaperList(str(body, "user_id"));
            case "get_exam_key_paper": return examKeyPaper(str(body, "userId"), str(body, "exam_id"));
            default: return null;
        }
    }

    private JsonObject onlineExams(String userId) {
        JsonArray list = new JsonArray();
        JsonObject user = findBy("users", "user_id", userId);
        if (user != null) {
            for (JsonElement e : data.getAsJsonArray("exams")) {
                JsonObject exam = e.getAsJsonObject();
                if (!str(exam, "section_id").equals(str(user, "section_id"))) continue;
                if (findAttempt(userId, str(exam, "id")) != null) continue;
                JsonObject item = new JsonObject();
                for (String field : EXAM_FIELDS) item.addProperty(field, str(exam, field));
                int count = exam.getAsJsonArray("questions").size();
                item.addProperty("active", String.valueOf(isActive(exam)));
                item.addProperty("marks", String.valueOf(count * marksPerQuestion(exam)));
                item.addProperty("no_of_questions", count);
                item.addProperty("total_questions", count);
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("exams_list", list);
        return reply;
    }

    private JsonObject examQuestions(String examId) {
        JsonArray list = new JsonArray();
        JsonObject exam = findBy("exams", "id", examId);
        if (exam != null) {
            for (JsonElement e : exam.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("answer", "");
                item.addProperty("img_path", str(q, "img_path"));
                item.add("option", q.getAsJsonArray("option").deepCopy());
                item.addProperty("passage", str(q, "passage"));
                item.addProperty("question", str(q, "question"));
                item.addProperty("question_id", str(q, "question_id"));
                item.addProperty("question_type", str(q, "question_type"));
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("questions", list);
        return reply;
    }

    private JsonObject saveAnswer(JsonObject body) {
        String userId = str(body, "user_id");
        String examId = str(body, "exam_id");
        JsonObject exam = findBy("exams", "id", examId);
        JsonObject reply = new JsonObject();
        if (exam == null || find(exam.getAsJsonArray("questions"), "question_id", str(body, "question_id")) == null) {
            reply.addProperty("message", "Unknown question");
        } else if (findAttempt(userId, examId) != null) {
            reply.addProperty("message", "Exam already submitted");
        } else {
            String key = userId + "|" + examId;
            if (!answers.containsKey(key)) answers.put(key, new HashMap<String, String>());
            answers.get(key).put(str(body, "question_id"), str(body, "selected_answer"));
            reply.addProperty("message", "Answer saved");
        }
        return reply;
    }

    private JsonObject submitExam(String userId, String examId) {
        JsonObject exam = findBy("exams", "id", examId);
        if (exam == null) return result(0, "Unknown exam", 0, 0);
        if (findBy("users", "user_id", userId) == null) return result(0, "Unknown user", 0, 0);
        if (findAttempt(userId, examId) != null) return result(0, "Exam already submitted", 0, 0);
        Map<String, String> mine = storedAnswers(userId, examId);
        int correct = 0;
        int attempted = 0;
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String given = mine.get(str(q, "question_id"));
            if (given == null || given.trim().isEmpty()) continue;
            attempted++;
            if (given.trim().equalsIgnoreCase(str(q, "answer").trim())) correct++;
        }
        int perQuestion = marksPerQuestion(exam);
        JsonObject attempt = new JsonObject();
        attempt.addProperty("user_id", userId);
        attempt.addProperty("exam_id", examId);
        attempt.addProperty("time", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        attempt.addProperty("marks", correct * perQuestion);
        attempt.addProperty("no_of_attempt", attempted);
        attempts.add(attempt);
        return result(correct * perQuestion, "Exam submitted", attempted, perQuestion);
    }

    private JsonObject keyPaperList(String userId) {
        JsonArray list = new JsonArray();
        for (int i = attempts.size() - 1; i >= 0; i--) {   // newest first
            JsonObject attempt = attempts.get(i);
            if (!str(attempt, "user_id").equals(userId)) continue;
            JsonObject exam = findBy("exams", "id", str(attempt, "exam_id"));
            int count = exam.getAsJsonArray("questions").size();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(exam, "id"));
            item.addProperty("marks", String.valueOf(count * marksPerQuestion(exam)));
            item.addProperty("name", str(exam, "name"));
            item.addProperty("scheduled_time", str(attempt, "time"));
            item.addProperty("stu_marks", str(attempt, "marks"));
            item.addProperty("subject_id", str(exam, "subject_id"));
            item.addProperty("subject_name", str(exam, "subject_name"));
            item.addProperty("total_questions", String.valueOf(count));
            item.addProperty("question_mark", String.valueOf(marksPerQuestion(exam)));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("exams_data", list);
        return reply;
    }

    private JsonObject examKeyPaper(String userId, String examId) {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject attempt = findAttempt(userId, examId);
        if (attempt == null) {
            reply.add("exam_key", list);
            reply.add("result", result(0, "Not attempted", 0, 0));
            return reply;
        }
        JsonObject exam = findBy("exams", "id", examId);
        Map<String, String> mine = storedAnswers(userId, examId);
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String given = mine.get(str(q, "question_id"));
            JsonObject item = new JsonObject();
            item.addProperty("answer", str(q, "answer"));
            item.addProperty("question_type", str(q, "question_type"));
            item.addProperty("doc_link", str(q, "img_path"));
            item.add("options", q.getAsJsonArray("option").deepCopy());
            item.addProperty("question", str(q, "question"));
            item.addProperty("passage", str(q, "passage"));
            item.addProperty("stu_answer", given == null ? "" : given);
            list.add(item);
        }
        reply.add("exam_key", list);
        reply.add("result", result(attempt.get("marks").getAsInt(), "Exam submitted",
                attempt.get("no_of_attempt").getAsInt(), marksPerQuestion(exam)));
        return reply;
    }

    private static JsonObject result(int marks, String message, int attempted, int questionMark) {
        JsonObject r = new JsonObject();
        r.addProperty("marks", marks);
        r.addProperty("message", message);
        r.addProperty("no_of_attempt", attempted);
        r.addProperty("question_mark", questionMark);
        return r;
    }

    // ---------------------------------------------------------------- school app

    private JsonObject appCall(String name, JsonObject body) {
        switch (name) {
            case "verify_mob_number": return verifyMobile(str(body, "mobile_number").trim());
            case "notifications": return notifications(str(body, "user_id"));
            case "recent_notification_read_update": return markRead(str(body, "id"), str(body, "user_id"));
            case "get_student_messages": return messages(str(body, "user_id"));
            case "get_sent_msg_toClassSectionList": return batchSections(str(body, "batch_id"));
            default: return null;
        }
    }

    private JsonObject verifyMobile(String mobile) {
        if (mobile.isEmpty()) return failure("Please enter your mobile number");
        JsonObject user = findBy("users", "mobile", mobile);
        if (user == null) return failure("Mobile number is not registered");
        String token = UUID.nameUUIDFromBytes(("user-" + str(user, "user_id")).getBytes(StandardCharsets.UTF_8))
                + "-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject model = new JsonObject();
        for (String field : USER_FIELDS) model.addProperty(field, str(user, field));
        model.addProperty("auth_token", token);
        JsonObject details = new JsonObject();
        for (String role : new String[] {"student", "staff", "admin"}) {
            JsonArray members = new JsonArray();
            if (role.equals(str(user, "users_type"))) members.add(model);
            details.add(role, members);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("auth_token", token);
        inner.add("user_details", details);
        JsonObject reply = success("User verified");
        reply.add("data", inner);
        return reply;
    }

    private JsonObject notifications(String userId) {
        if (findBy("users", "user_id", userId) == null) return failure("Unknown user");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) mine.add(e.getAsJsonObject());
        }
        return dataReply(mine, "date", new String[] {"id", "message", "type", "is_read", "date"});
    }

    private JsonObject markRead(String id, String userId) {
        JsonObject n = findBy("notifications", "id", id);
        if (n == null || !str(n, "user_id").equals(userId)) return failure("Notification not found");
        n.addProperty("is_read", "1");
        return success("Updated");
    }

    private JsonObject messages(String userId) {
        JsonObject user = findBy("users", "user_id", userId);
        if (user == null) return failure("Unknown user");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean toSection = !str(user, "section_id").isEmpty()
                    && contains(m.getAsJsonArray("to_sections"), str(user, "section_id"));
            if (toSection || contains(m.getAsJsonArray("to_users"), userId)) mine.add(m);
        }
        return dataReply(mine, "sent_date", MESSAGE_FIELDS);
    }

    private JsonObject batchSections(String batchId) {
        JsonObject batches = data.getAsJsonObject("batches");
        JsonObject reply = success(null);
        reply.add("data", batches.has(batchId) ? batches.get(batchId).deepCopy() : new JsonArray());
        return reply;
    }

    private static JsonObject success(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", "success");
        if (message != null) r.addProperty("statusMsg", message);
        return r;
    }

    private static JsonObject failure(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", "failure");
        r.addProperty("statusMsg", message);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    /** A value as a string whether it was sent as a JSON string or number; "" when missing. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject findBy(String list, String key, String value) {
        return find(data.getAsJsonArray(list), key, value);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A success reply whose data holds the given fields of each item, newest first by dateKey. */
    private static JsonObject dataReply(List<JsonObject> items, String dateKey, String[] fields) {
        sortNewestFirst(items, dateKey);
        JsonArray list = new JsonArray();
        for (JsonObject source : items) {
            JsonObject item = new JsonObject();
            for (String field : fields) item.addProperty(field, str(source, field));
            list.add(item);
        }
        JsonObject reply = success(null);
        reply.add("data", list);
        return reply;
    }

    private JsonObject findAttempt(String userId, String examId) {
        for (JsonObject a : attempts) {
            if (str(a, "user_id").equals(userId) && str(a, "exam_id").equals(examId)) return a;
        }
        return null;
    }

    private Map<String, String> storedAnswers(String userId, String examId) {
        Map<String, String> mine = answers.get(userId + "|" + examId);
        return mine == null ? Collections.<String, String>emptyMap() : mine;
    }

    private static int marksPerQuestion(JsonObject exam) {
        return Integer.parseInt(str(exam, "marks_per_question"));
    }

    private static boolean isActive(JsonObject exam) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        try {
            Date now = new Date();
            return !now.before(format.parse(str(exam, "start_date"))) && !now.after(format.parse(str(exam, "end_date")));
        } catch (ParseException badDate) {
            return false;
        }
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static void sortNewestFirst(List<JsonObject> items, final String dateKey) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, dateKey).compareTo(str(a, dateKey));
            }
        });
    }
}
