package account.router.api;

/**
 * Implemented by the router registered into AccountRouterImpl, which forwards all three calls to
 * it.
 */
public interface Router {
    /**
     * 判断是否处理此路由
     */
    boolean canHandle(int action);

    /**
     * 根据路由处理跳转逻辑
     *
     * @param action    路由类型
     * @param routeData 路由数据 {@link RouteData}
     */
    void navigate(int action, RouteData routeData);

    /**
     * 停止处理路由
     */
    void stop();
}
