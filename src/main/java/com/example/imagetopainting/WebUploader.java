/*
 * Runs a small HTTP server, bound to the loopback address, for uploading images. Any non-POST
 * request gets an HTML page. Its script sends the chosen file's raw bytes with the file's MIME
 * type as Content-Type. A POST with a PNG or JPEG type is saved into the upload folder under a
 * random UUID name. Other types get a 415 reply. stop does nothing unless start created a server.
 */
package com.example.imagetopainting;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.UUID;

public class WebUploader {
    private HttpServer server;
    private File uploadDir;

    public void start(File uploadDir, int port) {
        this.uploadDir = uploadDir;
        try {
            if (!uploadDir.exists()) uploadDir.mkdirs();

            // Binding to loopback limits access to clients on the same machine. A backlog of 0
            // uses the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::handleUpload);
            // With no executor, exchanges are handled on the server's own dispatcher thread, one
            // at a time.
            server.setExecutor(null); // default executor
            server.start();

            System.out.println("[ImageToPainting] Web upload server started at http://localhost:" + port + "/");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equalsIgnoreCase("POST")) {
            sendForm(exchange);
            return;
        }

        Headers headers = exchange.getRequestHeaders();
        String contentType = headers.getFirst("Content-Type");

        // Substring checks also accept values with parameters, such as "image/png; charset=x".
        if (!contentType.contains("image/png") && !contentType.contains("image/jpeg")) {
            exchange.sendResponseHeaders(415, 0); // Unsupported type
            exchange.getResponseBody().write("Only PNG and JPEG allowed.".getBytes());
            exchange.close();
            return;
        }

        // "image/png" maps to ".png", and the other accepted type maps to ".jpg".
        String extension = contentType.contains("png") ? ".png" : ".jpg";
        // The client's own file name is never read. The stored name is a fresh UUID plus the
        // extension.
        File uploaded = new File(uploadDir, UUID.randomUUID() + extension);

        // With no copy options, Files.copy throws if the target already exists.
        Files.copy(exchange.getRequestBody(), uploaded.toPath());

        String response = "<h2>Upload successful!</h2>Saved as: " + uploaded.getName();
        exchange.sendResponseHeaders(200, response.length());
        exchange.getResponseBody().write(response.getBytes());
        exchange.close();
    }

    private void sendForm(HttpExchange exchange) throws IOException {
        // The form has no submit button. Choosing a file calls upload(), which POSTs the bytes and
        // replaces the page body with the server's reply.
        String html = "<html><body><h2>Upload an Image</h2>" +
                "<form method='POST' enctype='application/octet-stream'>" +
                "<input type='file' name='file' accept='image/png,image/jpeg' onchange='upload(this.files[0])'>" +
                "<br><br></form><script>" +
                "async function upload(file) {" +
                "const data = await file.arrayBuffer();" +
                "const res = await fetch('/', {" +
                "method: 'POST'," +
                "headers: { 'Content-Type': file.type, 'Content-length': data.byteLength }," +
                "body: data });" +
                "document.body.innerHTML = await res.text(); }" +
                "</script></body></html>";

        exchange.sendResponseHeaders(200, html.length());
        exchange.getResponseBody().write(html.getBytes());
        exchange.close();
    }

    public void stop() {
    if (server != null) {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        server.stop(0);
        System.out.println("[ImageToPainting] Web upload server stopped.");
    }
}
}
