/*
 * JUnit rule that sends System.out to an in-memory UTF-8 buffer for the length of each test and
 * puts the old stream back afterwards, so tests can assert on everything printed, log lines
 * included.
 */
package com.alipay.m.scan;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Keeps what a test prints: the host's stand-ins print what the module hands them. */
public class Printed extends ExternalResource {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    public String text() {
        return out.toString(StandardCharsets.UTF_8);
    }
}
