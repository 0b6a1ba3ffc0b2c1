package fi.iki.elonen;

import android.text.Html;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Wi-Fi upload server: "/" is a page with an upload form and the uploaded files, each with a
 * delete link; a multipart POST stores the file in the last root folder and tells the listener
 * onFileUploaded(file); "/delete?name=" removes one and tells it onFileDeleted(file). Other paths
 * are SimpleWebServer's.
 */
public class UploadWebServer extends SimpleWebServer {

	public interface Listener {
		/** A file was uploaded. */
		void onFileUploaded(File file);

		/** An uploaded file was deleted. */
		void onFileDeleted(File file);
	}

	private final File uploadDir;
	private final Listener listener;

	public UploadWebServer(String host, int port, List<File> roots, boolean quiet, Listener listener) {
		super(host, port, roots, quiet);
		this.uploadDir = roots.get(roots.size() - 1);
		this.listener = listener;
	}

	/** Starts serving. */
	public void startServer() throws IOException {
		start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
	}

	/** Stops serving. */
	public void stopServer() {
		stop();
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			if (Method.POST.equals(session.getMethod())) {
				Map<String, String> files = new HashMap<String, String>();
				// A browser sends the file names in the page's UTF-8 and names no charset: read them so.
				session.getHeaders().put("content-type", session.getHeaders().get("content-type") + "; charset=utf-8");
				session.parseBody(files);
				for (Map.Entry<String, String> upload : files.entrySet()) {
					String name = session.getParms().get(upload.getKey());
					if (name == null || name.isEmpty()) {
						continue;
					}
					File target = new File(uploadDir, new File(name).getName());
					copy(new File(upload.getValue()), target);
					listener.onFileUploaded(target);
				}
				return page();
			}
			if ("/delete".equals(uri)) {
				String name = session.getParms().get("name");
				File target = new File(uploadDir, new File(String.valueOf(name)).getName());
				if (name != null && target.isFile() && target.delete()) {
					listener.onFileDeleted(target);
				}
				return page();
			}
			if ("/".equals(uri)) {
				return page();
			}
		} catch (IOException | ResponseException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
		}
		return super.serve(session);
	}

	private Response page() {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Wi-Fi</title></head><body>"
				+ "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/\">"
				+ "<input type=\"file\" name=\"file\"/><input type=\"submit\" value=\"上传\"/></form><ul>");
		File[] files = uploadDir.listFiles();
		if (files != null) {
			for (File file : files) {
				String name = Html.escapeHtml(file.getName());
				html.append("<li>").append(name).append(" <a href=\"/delete?name=")
						.append(android.net.Uri.encode(file.getName())).append("\">删除</a></li>");
			}
		}
		html.append("</ul></body></html>");
		return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html.toString());
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
