// Stand-in backend's endpoints for lab results: the member's or the children's results a page at a
// time, one result, its report (a small PDF made from the result) and sending it by email.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

/**
 * A member's results are account.records("lab_results"): LabResult's fields (LabId, LabName,
 * Vendor, ...) and "type", "self" or "child", the tab they are listed under. Each result gets a
 * report link (LabResultPDF) that needs no token, as a file store's signed link; emails sent are
 * kept in account.records("lab_result_emails") as {laboratory_id, email}.
 */
final class LabRoutes {

    private LabRoutes() {
    }

    static void register(BackendServer server) {
        Map<String, JsonObject> reports = new ConcurrentHashMap<>();
        server.route("Member/GetListLaboratory", member(request -> {
            int page = Integer.parseInt(request.param("pageIndex"));
            int size = Integer.parseInt(request.param("pageSize"));
            JsonArray laboratories = new JsonArray();
            int index = 0;
            for (JsonObject result : results(request.account)) {
                if (!request.param("type").equals(result.get("type").getAsString())) continue;
                if (index >= (page - 1) * size && index < page * size) laboratories.add(withReport(result, reports));
                index++;
            }
            JsonObject data = new JsonObject();
            data.add("laboratories", laboratories);
            return ok(data);
        }));
        server.route("Member/GetLaboratoryDetail", member(request -> {
            JsonObject result = find(request.account, request.param("laboratoryId"));
            return result == null ? fail(404, "The lab result was not found.") : ok(withReport(result, reports));
        }));
        server.route("Laboratory/Report.pdf", request -> {
            JsonObject result = reports.get(String.valueOf(request.param("key")));
            return result == null ? new BackendServer.Reply(404, "No such report") : new BackendServer.Reply(200, pdf("Lab result " + result.get("LabName").getAsString()));
        });
        server.route("Member/ShareLaboratoryResultViaEmail", member(request -> {
            if (find(request.account, request.param("laboratory_id")) == null) return fail(404, "The lab result was not found.");
            JsonObject sent = new JsonObject();
            sent.addProperty("laboratory_id", request.param("laboratory_id"));
            sent.addProperty("email", request.param("email"));
            request.account.records("lab_result_emails").add(sent);
            return ok(true);
        }));
    }

    private static List<JsonObject> results(Store.Account account) {
        return account.records("lab_results");
    }

    private static JsonObject find(Store.Account account, String labId) {
        for (JsonObject result : results(account)) {
            if (result.get("LabId").getAsString().equals(labId)) return result;
        }
        return null;
    }

    private static synchronized JsonObject withReport(JsonObject result, Map<String, JsonObject> reports) {
        if (!result.has("LabResultPDF")) {
            String key = UUID.randomUUID().toString().replace("-", "");
            reports.put(key, result);
            result.addProperty("LabResultPDF", "Laboratory/Report.pdf?key=" + key);
        }
        return result;
    }

    /** A one-page PDF 1.4 that shows the text (a result's or a letter's name). */
    static String pdf(String title) {
        String text = title.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.US_ASCII).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
