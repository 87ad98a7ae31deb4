package app.config;

public class AppChannel {
}
