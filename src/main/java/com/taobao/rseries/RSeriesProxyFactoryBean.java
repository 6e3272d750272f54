/*
 * Wraps a target object in a JDK dynamic proxy that forwards each interface call to the target.
 * Along the way it records per-method call durations and failures in the shared StatMonitor
 * singleton. Setting the target builds the proxy at once. Subscriber registration comes from the
 * RSeriesRegistrarHepler superclass.
 */
package com.taobao.rseries;

import com.taobao.rseries.stat.StatMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

public abstract class RSeriesProxyFactoryBean extends RSeriesRegistrarHepler {

    private static final Logger log = Logger.getLogger(RSeriesProxyFactoryBean.class);
    
    /**
     * volatile, so a target or proxy published by setTarget is seen by other threads that call
     * getProxy or invoke the proxy.
     */
    private volatile Object objOriginal;
    private volatile Object objProxy;

    private final static StatMonitor statMonitor = StatMonitor.getInstance();

    /**
     * Proxies only the interfaces declared directly on the target's class, not those of its
     * superclasses, and defines the proxy in this bean's class loader. A null target would fail
     * here, which setTarget guards against.
     */
    private Object createProxy() {
        Class<?> objClass = objOriginal.getClass();
        log.warn("RSeriesProxyFactoryBean createProxyBean className: " + objClass.getName());
        InvocationHandler handler = new RSeriesInvocationHandler();
        //目前只支持基于JDK的动态代理
        return Proxy.newProxyInstance(this.getClass().getClassLoader(), objClass.getInterfaces(), handler);
    }

    class RSeriesInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            
            long start = System.currentTimeMillis();
            // Keys stats by the generated proxy class's simple name, not by the target's class
            // name.
            String className = proxy.getClass().getSimpleName();
            String methodName = method.getName();
            Object result = null;
            try {
                
                // A failure here is counted and rethrown unwrapped, so a failed call records no
                // duration.
                result = method.invoke(objOriginal, args);
                statMonitor.addStat(className, methodName, "FailStat");
            } catch (Throwable e) {
                // 失败统计
                statMonitor.addOneStat(className, methodName, "FailStat");
                // Reflection wraps exceptions thrown by the target in InvocationTargetException,
                // so the cause is rethrown to give callers the target's own exception. Other
                // throwables, such as access errors, pass through unchanged.
                throw e instanceof InvocationTargetException ? e.getCause() : e;
            }
            long end = System.currentTimeMillis();
            // 调用统计及耗时
            statMonitor.addStat(className, methodName, "CallStat", end - start);
            
            return result;
        }
    }

    public Object getProxy() {
        return objProxy;
    }

    public Object getTarget() {
        return objOriginal;
    }

    /**
     * Rebuilds the proxy on every call. Proxies from earlier getProxy calls still work, because
     * the handler reads objOriginal on each invocation and so reaches the new target. A null
     * target clears both fields.
     */
    public void setTarget(Object target) {
        this.objOriginal = target;
        if (null != target) {
            this.objProxy = createProxy();
        } else {
            this.objProxy = null;
        }
    }

}
