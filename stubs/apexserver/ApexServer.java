/*
 * ApexServer stands in for the app's PHP backend, which can't be had here.
 *
 * A small JDK-only HTTP server (com.sun.net.httpserver). It serves POST /webservice/<name>.php
 * for every endpoint the app calls: form posts (application/x-www-form-urlencoded, UTF-8) and the
 * three multipart uploads (CV: file "cv"; vetting document: file "document" + "title"; profile
 * photo: file "picture"; each with field "freelancer_id"). Uploaded files go to a temporary folder
 * and are served back by GET /uploads/<file>, the URL the replies give.
 *
 * State lives in memory and starts from stubs/apexserver/data.txt (read relative to the working
 * directory, the project root): skill and location catalogues, one approved demo freelancer
 * (demo@apex.test / demo123) with job offers, accepted/assigned jobs and finished jobs. Every
 * reply is computed from that state and the request. Replies are JSON objects with every scalar
 * a JSON string and JSON null only where the app compares with "null" (fid of an unchosen
 * location or skill, unmarked ratings of a finished job); the CV upload replies with plain text,
 * which the app shows as a toast. Unknown endpoints get 404.
 *
 * Run: java stubs/apexserver/ApexServer.java <port>      (from the project root)
 * Tests: ApexServer s = ApexServer.start(0); Utility.url = s.url(); ... s.stop();
 */
package apexserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApexServer {

    public static final String DATA_FILE = "stubs/apexserver/data.txt";
    /** Job states; offer/assigned/rejected/accepted are also the status values the app uses. */
    public static final String OFFER = "0", ASSIGNED = "1", REJECTED = "2", ACCEPTED = "3", FINISHED = "4";
    static final Map<String, String> STATES = Map.of("offer", OFFER, "assigned", ASSIGNED, "accepted", ACCEPTED, "finished", FINISHED);
    static final String UNKNOWN = "Unknown freelancer";

    public static class Account {
        public String id, firstName, lastName, email, password, phone, vettingStatus, picture = "", cv;
        public final Set<String> skills = new LinkedHashSet<>(), locations = new LinkedHashSet<>();
        public final Map<String, String> availability = new TreeMap<>();        // yyyy-MM-dd -> "1"/"2"
        public final List<Map<String, Object>> experience = new ArrayList<>(), education = new ArrayList<>(), history = new ArrayList<>();
        public final Map<String, Map<String, Object>> vetting = new HashMap<>(); // section -> saved fields
        public final Map<String, String> documents = new LinkedHashMap<>();       // title -> URL

        Account(String id, String first, String last, String email, String password, String phone, String vetting) {
            this.id = id; firstName = first; lastName = last; this.email = email; this.password = password; this.phone = phone; vettingStatus = vetting;
        }
    }

    public static class Job {
        public String id, jid, freelancerId, state, title, company, detail, skills, location, payment,
                startDate, endDate, startTime, endTime, lat, lon, paid, rating, attendance, punctuality;

        Map<String, Object> json() {
            return obj("id", id, "jid", jid, "title", title, "name", company, "detail", detail, "skill_names", skills,
                    "location_name", location, "payment_type", payment, "start_date", startDate, "end_date", endDate,
                    "start_time", startTime, "end_time", endTime, "status", state, "lat", lat, "lon", lon);
        }
    }

    public static class Clock {
        public String freelancerId, jobId, date, time, status;
    }

    interface Handler { Object handle(Req r) throws IOException; }

    static class Req {
        final Map<String, String> f = new HashMap<>(), names = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String get(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
    }

    public final Map<String, String> skills = new LinkedHashMap<>(), locations = new LinkedHashMap<>(); // id -> name
    public final Map<String, Account> accounts = new LinkedHashMap<>();                                // id -> account
    public final List<Job> jobs = new ArrayList<>();
    public final List<Clock> clocks = new ArrayList<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final Path uploads;
    private int nextId = 1000;
    private static boolean log;

    public static ApexServer start(int port) throws IOException {
        ApexServer s = new ApexServer(port);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/webservice/"; }

    public void stop() {
        http.stop(0);
        try (Stream<Path> files = Files.list(uploads)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
            Files.delete(uploads);
        } catch (IOException ignored) {
        }
    }

    public Account account(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    public static void main(String[] args) throws IOException {
        log = true;
        ApexServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("ApexServer at " + s.url() + " (demo login demo@apex.test / demo123)");
    }

    private ApexServer(int port) throws IOException {
        load(Paths.get(DATA_FILE));
        uploads = Files.createTempDirectory("apexserver-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        Map<String, Handler> t = routes;
        t.put("freelancer_login_service", this::login);
        t.put("freelancer_registration_service", this::register);
        t.put("forget_password_service", r -> account(r.get("email")) != null ? ok("Password reset link sent to your email") : fail("Email not exist in system"));
        t.put("freelancer_get_vetting_status_service", r -> user(r, a -> ok("Vetting status", "vetting_status", a.vettingStatus)));
        t.put("freelancer_home_service", r -> user(r, a -> jobList(a, "No jobs yet. Accepted and assigned jobs show here.", ACCEPTED, ASSIGNED)));
        t.put("freelancer_new_jobs_service", r -> user(r, a -> jobList(a, "No new job offers at the moment.", OFFER)));
        t.put("freelancer_jobs_acceptreject_service", r -> user(r, a -> answerOffer(a, r)));
        t.put("freelancer_seen_service", r -> user(r, a -> ok("Jobs marked as seen", "data", List.of())));
        t.put("freelancer_getclockinout_service", r -> user(r, a -> clockHistory(a, r)));
        t.put("freelancer_clockinout_service", r -> user(r, a -> clock(a, r)));
        t.put("freelancer_get_availability_service", r -> user(r, a -> availability(a, r)));
        t.put("freelancer_set_availability_service", r -> user(r, a -> setAvailability(a, r)));
        t.put("freelancer_view_location_service", r -> choices(r, false, locations, a -> a.locations, "id", "location_name", "Locations found"));
        t.put("freelancer_edit_location_service", r -> choices(r, true, locations, a -> a.locations, "id", "location_name", "Locations found"));
        t.put("freelancer_update_location_service", r -> user(r, a -> replace(a.locations, locations, r.get("location")) ? ok("Locations updated") : fail("Unknown location")));
        t.put("freelancer_my_jobs_service", r -> user(r, this::myJobs));
        t.put("freelancer_view_skills_service", r -> choices(r, false, skills, a -> a.skills, "skill_id", "skill_name", "Skills found"));
        t.put("freelancer_edit_skills_service", r -> choices(r, true, skills, a -> a.skills, "skill_id", "skill_name", "Skills found"));
        t.put("freelancer_update_skills_service", r -> user(r, a -> replace(a.skills, skills, r.get("skill")) ? ok("Skills updated") : fail("Unknown skill")));
        t.put("freelancer_view_experience_service", r -> user(r, a -> ok("Experience found", "data", a.experience)));
        t.put("freelancer_add_experience_service", r -> user(r, a -> {
            a.experience.add(experience(obj("id", id()), r.get("title"), r.get("company"), r.get("detail"), r.get("date_start"), r.get("date_end"), r.get("experience")));
            return ok("Experience added successfully");
        }));
        t.put("freelancer_update_experience_service", r -> {
            Map<String, Object> row = findAny(a -> a.experience, "id", r.get("id"));
            if (row == null) return fail("Experience not found");
            experience(row, r.get("title"), r.get("company"), r.get("detail"), r.get("date_start"), r.get("date_end"), r.get("experience"));
            return ok("Experience updated successfully");
        });
        t.put("freelancer_delete_experience_service", r -> user(r, a -> remove(a.experience, "id", r.get("experience_id")) ? ok("Experience deleted") : fail("Experience not found")));
        t.put("freelancer_profile_page_service", r -> user(r, this::profile));
        t.put("freelancer_add_education_service", r -> user(r, a -> {
            a.education.add(education(obj("record_id", id()), r.get("degree"), r.get("institution"), r.get("detail"), r.get("start_date"), r.get("end_date")));
            return ok("Education added successfully");
        }));
        t.put("freelancer_update_education_service", r -> {
            Map<String, Object> row = findAny(a -> a.education, "record_id", r.get("id"));
            if (row == null) return fail("Education not found");
            education(row, r.get("degree"), r.get("institution"), r.get("detail"), r.get("start_date"), r.get("end_date"));
            return ok("Education updated successfully");
        });
        t.put("freelancer_delete_education_service", r -> removeAny(a -> a.education, "record_id", r.get("record_id")) ? ok("Education deleted") : fail("Education not found"));
        t.put("freelancer_update_profile_service", r -> user(r, a -> {
            if (!r.get("first_name").isEmpty()) a.firstName = r.get("first_name");
            if (!r.get("last_name").isEmpty()) a.lastName = r.get("last_name");
            if (!r.get("phone").isEmpty()) a.phone = r.get("phone");
            return ok("Profile updated successfully");
        }));
        t.put("freelancer_change_photo_service", r -> user(r, a -> {
            String url = save(r, "picture", "photo-" + a.id);
            if (url == null) return fail("No picture received");
            a.picture = url;
            return ok("Picture updated", "picture", url);
        }));
        t.put("freelancer_change_password_service", r -> user(r, a -> {
            if (!a.password.equals(r.get("current_password"))) return fail("Current password is incorrect");
            if (r.get("new_password").isEmpty()) return fail("New password is empty");
            a.password = r.get("new_password");
            return ok("Password changed successfully");
        }));
        t.put("freelancer_add_cv_service", r -> {
            Account a = accounts.get(r.get("freelancer_id"));
            String url = a == null ? null : save(r, "cv", "cv-" + a.id);
            if (url == null) return a == null ? UNKNOWN : "No CV file received";
            a.cv = url;
            return "CV uploaded successfully";
        });
        t.put("freelancer_get_vetting_data_service", r -> user(r, this::vettingData));
        t.put("freelancer_save_personal_info_service", r -> user(r, a -> saveSection(a, r, "personal_information", PERSONAL)));
        t.put("freelancer_save_character_references_service", r -> user(r, a -> saveSection(a, r, "charecter_references", REFERENCES)));
        t.put("freelancer_save_selfemployment_references", r -> user(r, a -> saveSection(a, r, "selfemployment_references", SELF_EMPLOYMENT)));
        t.put("freelancer_save_criminal_offenses_service", r -> user(r, a -> saveSection(a, r, "criminal_offenses", CRIMINAL)));
        t.put("freelancer_save_financial_info_service", r -> user(r, a -> saveSection(a, r, "financial_history", FINANCIAL)));
        t.put("freelancer_save_employment_history_service", r -> user(r, a -> saveHistory(a, r)));
        t.put("freelancer_apply_vetting_service", r -> user(r, a -> {
            a.vettingStatus = "1";
            return ok("Vetting application submitted");
        }));
        t.put("freelancer_save_documents_service", r -> user(r, a -> {
            String title = r.get("title"), url = title.isEmpty() ? null : save(r, "document", "doc-" + a.id + "-" + title);
            if (url == null) return fail("Title and document file are required");
            a.documents.put(title, url);
            return ok("Document saved", "file", url);
        }));
        t.put("freelancer_delete_documents_service", r -> user(r, a -> a.documents.remove(r.get("title")) != null ? ok("Document deleted") : fail("Document not found")));
        t.put("freelancer_delete_employment_history_service", r -> r.get("id").isEmpty() || removeAny(a -> a.history, "id", r.get("id")) ? ok("Employment history deleted") : fail("Employment history not found"));
    }

    // ---------------------------------------------------------------- handlers

    private Object login(Req r) {
        Account a = account(r.get("email"));
        if (a == null || !a.password.equals(r.get("pass"))) return fail("Invalid email or password");
        return ok("Login successful", "data", obj("id", a.id, "first_name", a.firstName, "last_name", a.lastName,
                "email", a.email, "password", a.password, "phone", a.phone, "vetting_status", a.vettingStatus));
    }

    private Object register(Req r) {
        if (r.get("email").isEmpty() || r.get("password").isEmpty()) return fail("Email and password are required");
        if (account(r.get("email")) != null) return fail("Email already registered");
        Account a = new Account(id(), r.get("first_name"), r.get("last_name"), r.get("email"), r.get("password"), r.get("phone"), "0");
        accounts.put(a.id, a);
        return ok("Registration successful, please log in");
    }

    private Object jobList(Account a, String none, String... states) {
        List<Object> data = new ArrayList<>();
        for (Job j : jobs) if (j.freelancerId.equals(a.id) && Arrays.asList(states).contains(j.state)) data.add(j.json());
        return data.isEmpty() ? fail(none) : ok("Jobs found", "data", data);
    }

    private Job job(Account a, String jid, String... states) {
        for (Job j : jobs) if (j.freelancerId.equals(a.id) && j.jid.equals(jid) && Arrays.asList(states).contains(j.state)) return j;
        return null;
    }

    private Object answerOffer(Account a, Req r) {
        Job j = job(a, r.get("jid"), OFFER);
        String status = r.get("status");
        if (j == null) return fail("Job offer not found");
        if (!status.equals(ACCEPTED) && !status.equals(REJECTED)) return fail("Invalid status");
        j.state = status;
        return ok(status.equals(ACCEPTED) ? "Job accepted" : "Job rejected");
    }

    private Clock findClock(Account a, String jobId, String date, String status) {
        for (Clock c : clocks) if (c.freelancerId.equals(a.id) && c.jobId.equals(jobId) && c.date.equals(date) && c.status.equals(status)) return c;
        return null;
    }

    private Object clockHistory(Account a, Req r) {
        LocalDateTime now = LocalDateTime.now();
        List<Object> data = new ArrayList<>();
        for (String status : new String[]{"0", "3"}) {
            Clock c = findClock(a, r.get("job_id"), now.toLocalDate().toString(), status);
            if (c != null) data.add(obj("date", c.date, "time", c.time, "status", c.status));
        }
        return ok(data.isEmpty() ? "No records today" : "Records found", "data", data,
                "current_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private Object clock(Account a, Req r) {
        String jobId = r.get("job_id"), status = r.get("status");
        LocalDateTime now = LocalDateTime.now();
        String date = now.toLocalDate().toString(), time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        if (!status.equals("0") && !status.equals("3")) return fail("Invalid status");
        if (job(a, jobId, ACCEPTED, ASSIGNED) == null) return fail("Job not found");
        if (status.equals("0") && findClock(a, jobId, date, "0") != null) return fail("You already clocked in today");
        if (status.equals("3") && findClock(a, jobId, date, "0") == null) return fail("Please clock in first");
        if (status.equals("3") && findClock(a, jobId, date, "3") != null) return fail("You finish this job for today");
        Clock c = new Clock();
        c.freelancerId = a.id; c.jobId = jobId; c.date = date; c.time = time; c.status = status;
        clocks.add(c);
        return ok(status.equals("0") ? "Clocked in" : "Clocked out", "data", date + "_" + time + "_" + status);
    }

    private Object availability(Account a, Req r) {
        String date = r.get("date");
        if (!date.matches("\\d{4}-\\d{2}.*")) return fail("Invalid date");
        String month = date.substring(0, 7);
        List<Object> dates = new ArrayList<>(), jobDates = new ArrayList<>();
        for (Map.Entry<String, String> e : a.availability.entrySet())
            if (e.getKey().startsWith(month) && e.getValue().equals("1")) dates.add(obj("available_date", e.getKey()));
        for (Job j : jobs)
            if (j.freelancerId.equals(a.id) && !j.state.equals(OFFER) && !j.state.equals(REJECTED)
                    && j.startDate.substring(0, 7).compareTo(month) <= 0 && j.endDate.substring(0, 7).compareTo(month) >= 0)
                jobDates.add(obj("start_date", j.startDate, "end_date", j.endDate));
        return ok("Availability found", "data", dates, "data_jobs", jobDates);
    }

    private Object setAvailability(Account a, Req r) {
        String date = r.get("date"), status = r.get("status");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !(status.equals("1") || status.equals("2"))) return fail("Invalid date or status");
        a.availability.put(date, status);
        return ok(status.equals("1") ? "Marked as available on " + date : "Marked as not available on " + date);
    }

    /** Locations or skills: the chosen ones (all=false) or the whole catalogue with fid null where unchosen. */
    private Object choices(Req r, boolean all, Map<String, String> catalogue, Function<Account, Set<String>> chosen,
                           String idKey, String nameKey, String found) {
        Account a = accounts.get(r.get("freelancer_id"));
        if (a == null) return fail(UNKNOWN);
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> e : catalogue.entrySet()) {
            boolean has = chosen.apply(a).contains(e.getKey());
            Map<String, Object> row = obj(idKey, e.getKey(), nameKey, e.getValue(), "fid", has ? a.id : null);
            if (catalogue == locations) row.put("jobId", e.getKey()); // the id the location update sends back
            if (all || has) data.add(row);
        }
        return ok(found, "data", data);
    }

    private static boolean replace(Set<String> chosen, Map<String, String> catalogue, String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (!catalogue.containsKey(id.trim())) return false;
            list.add(id.trim());
        }
        chosen.clear();
        chosen.addAll(list);
        return true;
    }

    private Object myJobs(Account a) {
        List<Object> data = new ArrayList<>();
        for (Job j : jobs)
            if (j.freelancerId.equals(a.id) && j.state.equals(FINISHED)) {
                Map<String, Object> m = j.json();
                m.putAll(obj("paid", j.paid, "performance_rating", j.rating, "attendance", j.attendance, "time_rating", j.punctuality));
                data.add(m);
            }
        return ok(data.isEmpty() ? "No jobs found" : "Jobs found", "data", data);
    }

    private Object profile(Account a) {
        List<Object> data = new ArrayList<>();
        data.add(obj("id", a.id, "email", a.email, "first_name", a.firstName, "last_name", a.lastName, "phone", a.phone, "picture", a.picture));
        data.addAll(a.education);
        return ok("Records found", "data", data);
    }

    static Map<String, Object> experience(Map<String, Object> row, String title, String company, String detail, String start, String end, String experience) {
        row.putAll(obj("job_title", title, "company", company, "job_detail", detail, "job_start_date", start, "job_end_date", end, "experience", experience));
        return row;
    }

    static Map<String, Object> education(Map<String, Object> row, String degree, String institution, String detail, String start, String end) {
        row.putAll(obj("degree", degree, "institution", institution, "detail", detail, "start_date", start.trim(), "end_date", end.trim()));
        return row;
    }

    // ---------------------------------------------------------------- vetting

    static final String[] PERSONAL = {"per_gender", "per_address", "per_postcode", "per_pob", "per_nationality", "per_insurance",
            "valid_dlno", "valid_dltype", "valid_dlexp", "uk_permission", "uk_dl", "valid_dl", "license_penality",
            "crediations_desc", "crediations_expdate"};
    static final String[] REFERENCES = persons("ref_per", "name", "occ", "add", "postcode", "phone", "hlk");
    static final String[] SELF_EMPLOYMENT = persons("se_per", "name", "occ", "add", "postcode", "phone", "email");
    static final String[] CRIMINAL = {"cri_fined", "cri_fined_outsideuk", "cri_outstanding_offenses", "cri_offenses_desc"};
    static final String[] FINANCIAL = {"fin_earning_attachments", "fin_bankruptcy_order", "fin_ccj", "fin_history_desc"};
    static final String[] HISTORY = {"title", "organization", "location", "reason_for_leaving", "start_date", "end_date"};

    static String[] persons(String prefix, String... fields) {
        List<String> keys = new ArrayList<>();
        for (int p = 1; p <= 2; p++) for (String f : fields) keys.add(prefix + p + "_" + f);
        return keys.toArray(new String[0]);
    }

    private Object saveSection(Account a, Req r, String section, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k));
        a.vetting.put(section, m);
        return ok("Saved");
    }

    private List<Object> section(Account a, String name) {
        Map<String, Object> m = a.vetting.get(name);
        boolean empty = m == null || m.values().stream().allMatch(v -> v.toString().isEmpty());
        return m == null || (empty && name.equals("selfemployment_references")) ? List.of() : List.of(m);
    }

    private Object vettingData(Account a) {
        List<Object> docs = new ArrayList<>();
        for (Map.Entry<String, String> e : a.documents.entrySet()) docs.add(obj("title", e.getKey(), "file", e.getValue()));
        return ok("Vetting data found", "criminal_offenses", section(a, "criminal_offenses"), "documents", docs,
                "employment_history", a.history, "financial_history", section(a, "financial_history"),
                "personal_information", section(a, "personal_information"), "charecter_references", section(a, "charecter_references"),
                "selfemployment_references", section(a, "selfemployment_references"));
    }

    private Object saveHistory(Account a, Req r) {
        String recordId = r.get("recordId");
        Map<String, Object> row = recordId.isEmpty() ? obj("id", id()) : find(a.history, "id", recordId);
        if (row == null) return fail("Employment history not found");
        if (recordId.isEmpty()) a.history.add(row);
        for (String k : HISTORY) row.put(k, r.get(k));
        return ok("Employment history saved", "id", row.get("id"));
    }

    // ---------------------------------------------------------------- helpers

    private Object user(Req r, Function<Account, Object> f) {
        Account a = accounts.get(r.get("freelancer_id"));
        return a == null ? fail(UNKNOWN) : f.apply(a);
    }

    private String id() { return String.valueOf(nextId++); }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> m : rows) if (m.get(key).equals(id)) return m;
        return null;
    }

    static boolean remove(List<Map<String, Object>> rows, String key, String id) { return rows.removeIf(m -> m.get(key).equals(id)); }

    private Map<String, Object> findAny(Function<Account, List<Map<String, Object>>> rows, String key, String id) {
        for (Account a : accounts.values()) if (find(rows.apply(a), key, id) != null) return find(rows.apply(a), key, id);
        return null;
    }

    private boolean removeAny(Function<Account, List<Map<String, Object>>> rows, String key, String id) {
        for (Account a : accounts.values()) if (remove(rows.apply(a), key, id)) return true;
        return false;
    }

    /** Saves the uploaded file part and returns the URL it is served at, or null when the part is missing. */
    private String save(Req r, String part, String prefix) {
        byte[] bytes = r.files.get(part);
        if (bytes == null) return null;
        String name = (prefix + "-" + id() + "-" + r.names.get(part)).replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(uploads.resolve(name), bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/uploads/" + name;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = obj("status", "true", "message", message);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail(String message) { return obj("status", "false", "message", message); }

    /** Tiny JSON writer: maps, lists, null; anything else is written as a JSON string. */
    static void json(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                json(b, e.getKey());
                b.append(':');
                json(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object v : (Collection<?>) o) {
                b.append(sep);
                json(b, v);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final Pattern ROUTE = Pattern.compile("/webservice/(\\w+)\\.php");

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = ROUTE.matcher(path);
            Handler h = m.matches() ? routes.get(m.group(1)) : null;
            if (path.startsWith("/uploads/") && ex.getRequestMethod().equals("GET")) {
                Path p = uploads.resolve(path.substring(9)).normalize();
                if (p.startsWith(uploads) && Files.isRegularFile(p)) {
                    String type = Files.probeContentType(p);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
                }
                return;
            }
            if (h == null || !ex.getRequestMethod().equals("POST")) {
                reply(ex, h == null ? 404 : 405, fail(h == null ? "Unknown endpoint" : "POST only"));
                return;
            }
            Req r = parse(ex);
            Object out;
            synchronized (this) {
                out = h.handle(r);
            }
            if (log) System.out.println(m.group(1) + " " + r.f.keySet() + r.files.keySet() + " -> " + (out instanceof Map ? ((Map<?, ?>) out).get("message") : out));
            if (out instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(UTF_8));
            else reply(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, Object body) throws IOException {
        StringBuilder b = new StringBuilder();
        json(b, body);
        send(ex, code, "application/json; charset=utf-8", b.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"),
            NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Reads a url-encoded form, or a multipart body (files into r.files, other parts into r.f). */
    static Req parse(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = BOUNDARY.matcher(type);
        Req r = new Req();
        if (type.startsWith("multipart/form-data") && b.find()) {
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher name = NAME.matcher(part.substring(0, split)), file = FILENAME.matcher(part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(ISO_8859_1);
                if (file.find()) {
                    r.files.put(name.group(1), bytes);
                    r.names.put(name.group(1), file.group(1));
                } else {
                    r.f.put(name.group(1), new String(bytes, UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.f.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- data file

    /** "+N" / "-N" = today plus N days; anything else is kept as written. */
    static String date(String s) {
        return s.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(s)).toString() : s;
    }

    static String unmarked(String s) { return s.equals("-") ? null : s; }

    private void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String[] f = line.substring(sp + 1).trim().split("\\s*\\|\\s*", -1);
            switch (line.substring(0, sp)) {
                case "skill": skills.put(f[0], f[1]); break;
                case "location": locations.put(f[0], f[1]); break;
                case "freelancer": {
                    Account a = new Account(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
                    replace(a.skills, skills, f[7]);
                    replace(a.locations, locations, f[8]);
                    accounts.put(a.id, a);
                    break;
                }
                case "job": {
                    Job j = new Job();
                    j.id = id(); j.jid = f[0]; j.freelancerId = f[1]; j.state = STATES.get(f[2]); j.title = f[3]; j.company = f[4];
                    j.detail = f[5]; j.skills = f[6]; j.location = f[7]; j.payment = f[8]; j.startDate = date(f[9]);
                    j.endDate = date(f[10]); j.startTime = f[11]; j.endTime = f[12]; j.lat = f[13]; j.lon = f[14];
                    if (f.length > 15) {
                        j.paid = f[15]; j.rating = unmarked(f[16]); j.attendance = unmarked(f[17]); j.punctuality = unmarked(f[18]);
                    }
                    jobs.add(j);
                    break;
                }
                case "available": accounts.get(f[0]).availability.put(date(f[1]), "1"); break;
                case "education": accounts.get(f[0]).education.add(education(obj("record_id", id()), f[1], f[2], f[3], date(f[4]), date(f[5]))); break;
                case "experience": accounts.get(f[0]).experience.add(experience(obj("id", id()), f[1], f[2], f[3], date(f[4]), date(f[5]), f[6])); break;
                default: throw new IOException("Unknown record in " + file + ": " + line);
            }
        }
    }
}
