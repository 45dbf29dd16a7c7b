/*
 * Stand-in for the payment server that the iZone client posts to, which cannot be had here.
 * It keeps one terminal, its PIN, balance, bills and last transaction in memory, and answers each
 * request's processing code (field 3) as the client expects. Start it with
 *   java stubs/payserver/PaymentServer.java PORT TERMINAL_ID ACTIVATION_CODE [CONFIG] [BALANCE]
 * where CONFIG is the shipped configuration (default src/main/resources/izone.cfg).
 */
package payserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class PaymentServer {
	private static final String NEWS = "Promo isi ulang: bonus pulsa setiap hari";

	private final String terminalId;
	private final String activationCode;
	private final Properties config;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Long> bills = new HashMap<>();
	private HttpServer server;
	private String sessionId;
	private String pin;
	private long balance;
	private long lastAmount;
	private String lastTransaction = "Belum ada transaksi";
	private int trace;

	public PaymentServer(String terminalId, String activationCode, Properties config, long balance) {
		this.terminalId = terminalId;
		this.activationCode = activationCode;
		this.config = config;
		this.balance = balance;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: PaymentServer PORT TERMINAL_ID ACTIVATION_CODE [CONFIG] [BALANCE]");
			System.exit(2);
		}
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(args.length > 3 ? args[3] : "src/main/resources/izone.cfg")) {
			config.load(in);
		}
		long balance = args.length > 4 ? Long.parseLong(args[4]) : 1000000;
		new PaymentServer(args[1], args[2], config, balance).start(Integer.parseInt(args[0]));
		System.out.println("Payment server stand-in on port " + args[0]);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized long getBalance() {
		return balance;
	}

	private void exchange(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[1024];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
		}
		Map<Integer, String> fields = new TreeMap<>();
		for (String line : new String(body.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
			int separator = line.indexOf('=');
			if (separator > 0) {
				fields.put(Integer.valueOf(line.substring(0, separator).trim()), line.substring(separator + 1));
			}
		}
		answer(fields, exchange.getRequestHeaders().getFirst("X-Terminal-Id"),
			exchange.getRequestHeaders().getFirst("X-Session-Id"));

		StringBuilder response = new StringBuilder();
		fields.forEach((number, value) -> response.append(number).append('=').append(value).append('\n'));
		byte[] data = response.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	/** Turns the request's fields into the answer: the request echoed, with the server's own set. */
	synchronized void answer(Map<Integer, String> fields, String terminal, String session) {
		String code = fields.getOrDefault(3, "");
		String traceNumber = String.format("%06d", ++trace);
		fields.put(41, String.format("%012d", trace));
		String[] sub = fields.getOrDefault(47, "").split("\\|", -1);

		if (code.equals("9401")) {
			if (!terminalId.equals(terminal) || !activationCode.equals(fields.get(52))) {
				refuse(fields, "05", traceNumber + "|Aktivasi ditolak");
				return;
			}
			sessionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			if (pin == null) {
				pin = String.format("%06d", random.nextInt(1000000));
			}
			fields.put(4, pin);
			fields.put(47, sessionId + "|" + traceNumber);
			fields.put(39, "00");
			return;
		}
		if (sessionId == null || !terminalId.equals(terminal) || !sessionId.equals(session)) {
			refuse(fields, "14", traceNumber + "|Terminal tidak dikenal");
			return;
		}
		if (!fields.getOrDefault(52, "").equals(pin)) {
			refuse(fields, "55", code.equals("7300") && sub.length > 1
				? sub[0] + "|" + sub[1] + "|" + traceNumber + "|PIN salah" : traceNumber + "|PIN salah");
			return;
		}
		String currency = config.getProperty("waehrung", "IDR");
		switch (code) {
			case "7900":
				fields.put(4, String.valueOf(balance));
				fields.put(24, currency);
				fields.put(47, traceNumber + "|" + NEWS);
				break;
			case "7901":
				fields.put(4, String.valueOf(lastAmount));
				fields.put(24, currency);
				fields.put(47, traceNumber + "|" + lastTransaction);
				break;
			case "9402":
				pin = fields.getOrDefault(47, "");
				fields.put(47, traceNumber);
				break;
			case "9300":
				String key = fields.getOrDefault(4, "").trim();
				if (config.getProperty(key) == null) {
					refuse(fields, "12", traceNumber + "|Kode update tidak dikenal");
					return;
				}
				fields.put(47, traceNumber + "|" + key + "|" + config.getProperty(key));
				break;
			case "7300":
				if (!bill(fields, sub, traceNumber)) {
					return;
				}
				break;
			case "7000":
				if (!topup(fields, sub, traceNumber)) {
					return;
				}
				break;
			default:
				refuse(fields, "12", traceNumber + "|Transaksi tidak dikenal");
				return;
		}
		fields.put(39, "00");
	}

	/** Inquiry ("10") or payment ("20") of the bill that field 47 names as product|customer. */
	private boolean bill(Map<Integer, String> fields, String[] sub, String traceNumber) {
		String product = sub[0];
		String customer = sub.length > 1 ? sub[1] : "";
		String head = product + "|" + customer + "|" + traceNumber + "|";
		List<String> products = Arrays.asList(config.getProperty("ebppc", "").split("\\|"));
		if (product.isEmpty() || customer.isEmpty() || !products.subList(1, products.size()).contains(product)) {
			refuse(fields, "12", head + "Produk tidak dikenal");
			return false;
		}
		String billKey = product + "|" + customer;
		// A customer's first inquiry opens a bill of 10,000 to 500,000 in steps of 1,000
		long owed = bills.computeIfAbsent(billKey, k -> 1000L * (10 + random.nextInt(491)));
		if (owed == 0) {
			refuse(fields, "88", head + "Tagihan sudah lunas");
			return false;
		}
		if (fields.getOrDefault(2, "").equals("10")) {
			fields.put(4, String.valueOf(owed));
			fields.put(47, head + "Tagihan " + config.getProperty("waehrung", "IDR") + " " + owed);
			return true;
		}
		long amount = parseAmount(fields.get(4));
		if (amount <= 0 || amount > balance) {
			refuse(fields, "51", head + "Saldo tidak cukup");
			return false;
		}
		balance -= amount;
		bills.put(billKey, 0L);
		record(amount, "Pembayaran " + product + " " + customer + " T/S " + traceNumber);
		fields.put(47, head + "LUNAS");
		return true;
	}

	/** Top-up of operator|kind|product|number, the product being one of the operator's amounts. */
	private boolean topup(Map<Integer, String> fields, String[] sub, String traceNumber) {
		String[] options = (sub.length == 4 ? config.getProperty(sub[0], "") : "").split("\\|");
		if (!isOperator(sub[0]) || options.length < 3
			|| !Arrays.asList(options).subList(2, options.length).contains(sub[2])) {
			refuse(fields, "12", traceNumber + "|Operator tidak dikenal");
			return false;
		}
		long amount = parseAmount(sub[2]);
		if (amount > balance) {
			refuse(fields, "51", traceNumber + "|Saldo tidak cukup");
			return false;
		}
		balance -= amount;
		record(amount, "Isi ulang " + sub[1] + " " + sub[2] + " ke " + sub[3] + " T/S " + traceNumber);
		fields.put(47, traceNumber + "|" + sub[1] + " " + sub[2] + " ke " + sub[3]);
		return true;
	}

	/** An operator's code is the name of one of the lists in "mnh", less its first letter. */
	private boolean isOperator(String operator) {
		String[] lists = config.getProperty("mnh", "0|").split("\\|");
		for (int i = 1; i < lists.length; i++) {
			if (lists[i].substring(1).equals(operator)) {
				return true;
			}
		}
		return false;
	}

	private void record(long amount, String description) {
		lastAmount = amount;
		lastTransaction = description;
	}

	private static long parseAmount(String value) {
		try {
			return Long.parseLong(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static void refuse(Map<Integer, String> fields, String responseCode, String info) {
		fields.put(39, responseCode);
		fields.put(47, info);
	}
}
