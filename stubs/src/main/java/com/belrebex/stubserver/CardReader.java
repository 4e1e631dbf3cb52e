package com.belrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server replacement for the card service's recognition: reads the text of a card's picture with
 * Debian's tesseract-ocr (the "tesseract" command, or the one the setting stubserver.tesseract
 * names; language stubserver.ocr.lang, default eng) and fills the card fields by plain rules: the
 * e-mail addresses, web addresses and phone numbers by their form (a phone by the label on its
 * line), the company and the job title by their words, the address by its words, and the name as
 * the first other line of letters alone. Where the command is missing or reads nothing it
 * recognises nothing (null), and the fields are filled by hand.
 */
class CardReader {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long TIMEOUT_SECONDS = 30;

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern URL = Pattern.compile("(?i)\\b(https?://|www\\.)[^\\s,;]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[\\d(][\\d ()\\-]{5,}\\d");
    private static final Pattern COMPANY = Pattern.compile(
            "(?i)\\b(ltd|limited|inc|corp|corporation|co\\.|company|group|gmbh|llc|plc)\\b|公司|集团");
    private static final Pattern TITLE = Pattern.compile(
            "(?i)\\b(manager|director|engineer|president|ceo|cto|cfo|coo|officer|head|lead|consultant"
                    + "|designer|developer|assistant|secretary|supervisor|specialist|representative|partner)\\b"
                    + "|经理|总监|工程师|主管|总裁|董事|主任|助理|顾问");
    private static final Pattern ADDRESS = Pattern.compile(
            "(?i)\\b(road|rd\\.?|street|st\\.|avenue|ave\\.?|floor|building|district|suite|room|no\\.|address)\\b"
                    + "|路|街|号|楼|区|室");
    private static final Pattern NAME = Pattern.compile("[\\p{L}][\\p{L}.'\\- ]*");

    /**
     * The card content the picture gives, as card/saveCard takes it: {"name":..,"phone":[..],
     * "email":[..],"company":[{"org":..},{"title":..}],"address":[..],"url":[..],"social":[],
     * "remark":""}; null when nothing is recognised.
     */
    String read(byte[] picture) {
        String text = ocr(picture);
        return text == null ? null : fields(text);
    }

    /** The text of the picture, or null when the command can't read it. */
    private static String ocr(byte[] picture) {
        File image = null;
        try {
            image = File.createTempFile("card", suffix(picture));
            Files.write(image.toPath(), picture);
            Process process = new ProcessBuilder(System.getProperty("stubserver.tesseract", "tesseract"),
                    image.getPath(), "stdout", "-l", System.getProperty("stubserver.ocr.lang", "eng"))
                    .redirectError(ProcessBuilder.Redirect.to(new File(File.separatorChar == '/' ? "/dev/null" : "NUL")))
                    .start();
            byte[] out = readAll(process.getInputStream());
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return null;
            }
            return process.exitValue() == 0 ? new String(out, UTF8) : null;
        } catch (IOException e) {
            // no tesseract here
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (image != null && !image.delete()) {
                image.deleteOnExit();
            }
        }
    }

    private static String suffix(byte[] picture) {
        if (picture.length > 3 && (picture[0] & 0xFF) == 0x89 && picture[1] == 'P' && picture[2] == 'N') {
            return ".png";
        }
        return ".jpg";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The fields of the text by the rules; null without a name and one way to reach the person. */
    static String fields(String text) {
        String name = null;
        String org = null;
        String title = null;
        List<String[]> phones = new ArrayList<>();
        List<String> emails = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            String rest = line;
            Matcher email = EMAIL.matcher(rest);
            while (email.find()) {
                emails.add(email.group());
            }
            rest = EMAIL.matcher(rest).replaceAll(" ");
            Matcher url = URL.matcher(rest);
            while (url.find()) {
                urls.add(url.group());
            }
            rest = URL.matcher(rest).replaceAll(" ");
            if (ADDRESS.matcher(rest).find()) {
                addresses.add(rest.replaceFirst("(?i)^\\s*(address|addr)\\s*[:：]\\s*", "").trim());
                continue;
            }
            Matcher phone = PHONE.matcher(rest);
            boolean hadPhone = false;
            while (phone.find()) {
                String number = phone.group().replaceAll("[^\\d+]", "");
                if (number.replace("+", "").length() >= 7) {
                    phones.add(new String[] {phoneKey(line, number), number});
                    hadPhone = true;
                }
            }
            if (hadPhone || !rest.equals(line)) {
                continue;
            }
            if (org == null && COMPANY.matcher(line).find()) {
                org = line;
            } else if (title == null && TITLE.matcher(line).find()) {
                title = line;
            } else if (name == null && NAME.matcher(line).matches() && line.split("\\s+").length <= 4) {
                name = line;
            }
        }
        if (name == null || (phones.isEmpty() && emails.isEmpty())) {
            return null;
        }
        JsonObject card = new JsonObject();
        card.addProperty("name", name);
        JsonArray phoneItems = new JsonArray();
        for (String[] phone : phones) {
            phoneItems.add(item(phone[0], phone[1]));
        }
        card.add("phone", phoneItems);
        JsonArray emailItems = new JsonArray();
        for (int i = 0; i < emails.size(); i++) {
            emailItems.add(item(i == 0 ? "officeEmail" : "otherEmail", emails.get(i)));
        }
        card.add("email", emailItems);
        JsonArray company = new JsonArray();
        if (org != null) {
            company.add(item("org", org));
        }
        if (title != null) {
            company.add(item("title", title));
        }
        card.add("company", company);
        JsonArray addressItems = new JsonArray();
        for (String address : addresses) {
            addressItems.add(item("workAddress", address));
        }
        card.add("address", addressItems);
        JsonArray urlItems = new JsonArray();
        for (String url : urls) {
            urlItems.add(item("companyUrl", url));
        }
        card.add("url", urlItems);
        card.add("social", new JsonArray());
        card.addProperty("remark", "");
        return card.toString();
    }

    private static JsonObject item(String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty(key, value);
        return item;
    }

    /** By the label on the line, else a mobile by its form (11 digits from 1, or +86 then those). */
    private static String phoneKey(String line, String number) {
        String label = line.toLowerCase();
        if (label.contains("fax") || label.contains("传真")) {
            return "workFax";
        }
        if (label.contains("mob") || label.contains("cell") || label.contains("手机") || label.startsWith("m:")) {
            return "workMobile";
        }
        if (label.contains("tel") || label.contains("phone") || label.contains("office") || label.contains("电话")) {
            return "officePhone";
        }
        String digits = number.startsWith("+86") ? number.substring(3) : number;
        return digits.length() == 11 && digits.startsWith("1") ? "workMobile" : "officePhone";
    }
}
