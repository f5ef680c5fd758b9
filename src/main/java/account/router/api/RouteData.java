package account.router.api;

/**
 * What an account route carries to the router that handles it; the routers only pass it on.
 */
public class RouteData {
}
