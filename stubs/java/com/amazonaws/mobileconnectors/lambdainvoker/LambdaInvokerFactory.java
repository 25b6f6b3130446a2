// Stand-in for the AWS Lambda invoker (not served as a jar): each @LambdaFunction call becomes the function's
// name and its parameter as JSON (Gson, as the real binder), handed to GameServer, the stand-in of the game's server
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LambdaInvokerFactory {
    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> cInterface) {
        return (T) Proxy.newProxyInstance(cInterface.getClassLoader(), new Class<?>[] {cInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object cProxy, Method cMethod, Object[] aArgs) {
                String szName = cMethod.getAnnotation(LambdaFunction.class).functionName();
                if (szName.isEmpty()) {
                    szName = cMethod.getName();
                }
                return GameServer.Invoke(szName, new Gson().toJson(aArgs[0]));
            }
        });
    }

    public static class Builder {
        /**
         * context, region and provider are ignored here; the SDK's invoker uses them to call
         * Lambda in that region
         */
        public Builder context(Context cContext) {
            return this;
        }

        public Builder region(Regions eRegion) {
            return this;
        }

        public Builder credentialsProvider(CognitoCachingCredentialsProvider cProvider) {
            return this;
        }

        public LambdaInvokerFactory build() {
            return new LambdaInvokerFactory();
        }
    }
}
